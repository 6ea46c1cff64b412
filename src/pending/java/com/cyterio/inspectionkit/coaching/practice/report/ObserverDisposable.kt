package com.cyterio.inspectionkit.coaching.practice.report

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** 释放时把观察者从 [Lifecycle] 上移除。 */
private class ObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or restarts, so the observer is never left
     * registered.
     */
    override fun dispose() {
        lifecycle.removeObserver(observer)
    }
}
