/*
 * Builds list keys by passing each index and its item to the key function.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

internal class CoachingPracticeItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
