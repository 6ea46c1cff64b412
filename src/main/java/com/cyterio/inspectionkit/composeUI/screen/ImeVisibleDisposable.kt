/*
 * Detaches a global-layout listener from a view's tree observer when the Compose effect that
 * registered it is disposed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.view.ViewTreeObserver

import androidx.compose.runtime.DisposableEffectResult

private class ImeVisibleDisposable(
    private val view: android.view.View,
    private val listener: ViewTreeObserver.OnGlobalLayoutListener,
) : DisposableEffectResult {
    override fun dispose() {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
