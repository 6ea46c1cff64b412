/*
 * Adapts a per-item content-type function to an index-based one by reading the item at that index
 * first.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * An index outside the list makes the list lookup throw before the selector runs.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
