package com.cyterio.inspectionkit.coaching.practice.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** Holds the current value and tells you about changes. */
class Behavior<T>(initial: T) {
    private val flow = MutableStateFlow(initial)
    private val listeners = mutableListOf<(T) -> Unit>()

    val state: StateFlow<T> = flow.asStateFlow()

    var value: T
        get() = flow.value
        set(next) {
            flow.value = next
            // Iterates a snapshot so listeners can subscribe or unsubscribe while being called.
            listeners.toList().forEach { it(next) }
        }

    /** Calls [listener] now and on every change. Returns a function that stops. */
    fun subscribe(listener: (T) -> Unit): () -> Unit {
        listeners.add(listener)
        // Delivers the current value immediately, even if it never changes.
        listener(flow.value)
        return { listeners.remove(listener) }
    }
}
