/*
 * Cleanup for a DisposableEffect. On disposal it removes the lifecycle observer and sets the view
 * model as not focused.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val viewModel: BiExportsViewModel,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        viewModel.setFocused(false)
    }
}
