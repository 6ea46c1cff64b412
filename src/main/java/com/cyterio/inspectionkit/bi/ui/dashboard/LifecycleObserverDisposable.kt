package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes the lifecycle observer when the effect leaves composition. */
private class LifecycleObserverDisposable(private val owner: LifecycleOwner, private val observer: LifecycleEventObserver) : DisposableEffectResult {
    /**
     * Removes exactly this observer instance; other observers on the owner's lifecycle stay
     * registered.
     */
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
