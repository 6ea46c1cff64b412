/*
 * Compose disposal result that calls the inner-route callback with false when its effect is
 * disposed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.DisposableEffectResult

private class InnerRouteDisposable(
    private val onInnerRouteChanged: (Boolean) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onInnerRouteChanged(false)
    }
}
