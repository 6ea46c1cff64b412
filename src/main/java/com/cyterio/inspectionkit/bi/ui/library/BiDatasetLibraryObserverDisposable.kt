/*
 * Adapts a lifecycle observer registration into a Compose disposable effect result, so disposal
 * unregisters the observer.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class BiDatasetLibraryObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removes only this observer; other observers on the lifecycle stay attached.
     */
    override fun dispose() = lifecycle.removeObserver(observer)
}
