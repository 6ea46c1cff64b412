package com.cyterio.inspectionkit.coaching.practice.session

/** Subscribe to two behaviors as one. Fires once up front with the values then held; the
 * returned function unsubscribes from both. */
fun <A, B> combine(a: Behavior<A>, b: Behavior<B>, listener: (A, B) -> Unit): () -> Unit {
    // Ignores calls made during subscribe, so the listener fires once up front.
    var ready = false
    val offA = a.subscribe { if (ready) listener(it, b.value) }
    val offB = b.subscribe { if (ready) listener(a.value, it) }
    ready = true
    listener(a.value, b.value)
    return { offA(); offB() }
}
