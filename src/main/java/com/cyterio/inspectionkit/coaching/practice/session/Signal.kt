/*
 * A minimal synchronous event stream that calls listeners in subscription order.
 */
package com.cyterio.inspectionkit.coaching.practice.session

class Signal<T> {
    private val listeners = mutableListOf<(T) -> Unit>()
    /**
     * Iterates a snapshot, so listeners may unsubscribe during emit.
     */
    fun emit(value: T) = listeners.toList().forEach { it(value) }
    fun subscribe(listener: (T) -> Unit): () -> Unit {
        listeners += listener
        return { listeners -= listener }
    }
}
