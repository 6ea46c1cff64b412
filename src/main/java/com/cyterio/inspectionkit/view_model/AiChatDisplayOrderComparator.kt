package com.cyterio.inspectionkit.view_model

import kotlin.comparisons.compareValues

/**
 * Breaks ties of the primary ordering by the first value of each pair.
 */
class AiChatDisplayOrderComparator<T>(
    private val comparator: Comparator<T>,
) : Comparator<T> {

    override fun compare(left: T, right: T): Int {
        val primary = comparator.compare(left, right)
        if (primary != 0) return primary
        // Ties fall back to each Pair's first value; a non-Pair throws ClassCastException, and
        // null sorts before non-null.
        val leftFirst = (left as Pair<*, *>).first as Comparable<*>?
        val rightFirst = (right as Pair<*, *>).first as Comparable<*>?
        return compareValues(leftFirst, rightFirst)
    }
}
