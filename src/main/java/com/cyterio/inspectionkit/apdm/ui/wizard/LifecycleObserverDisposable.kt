/*
 * Lets a Compose DisposableEffect clean up a lifecycle observer: disposing the effect removes the
 * given observer from the given lifecycle.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = lifecycle.removeObserver(observer)
}
