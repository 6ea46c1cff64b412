package com.cyterio.inspectionkit.coaching.practice.report

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * Runs [onReturn] each time the screen is resumed again after it was first shown (back from a
 * pushed screen or from the background); the first resume only marks the screen as shown.
 */
@Composable
fun OnReturn(onReturn: () -> Unit) {
    val shown = rememberSaveable(init = OnReturnShownState)
    val latest = rememberUpdatedState(onReturn)
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    DisposableEffect(lifecycle) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                if (shown.value) latest.value() else shown.value = true
            }
        }
        lifecycle.addObserver(observer)
        ObserverDisposable(lifecycle, observer)
    }
}

/**
 * Each invoke returns a new, separate state that starts false.
 */
private object OnReturnShownState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}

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
