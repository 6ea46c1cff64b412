package com.cyterio.inspectionkit.coaching.practice.ui

internal class CoachingPracticeItemContentType(private val items: List<Any?>) : (Int) -> Any? {
    // The items carry no content type; the lookup still checks the index.
    override fun invoke(index: Int): Any? {
        // Reading the item makes an out-of-range index throw, as the key lookup does.
        items[index]
        return null
    }
}
