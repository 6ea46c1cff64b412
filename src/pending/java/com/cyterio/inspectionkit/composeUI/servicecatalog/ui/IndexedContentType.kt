/*
 * Turns an item-based content type function into an index-based one by looking up items[index].
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

private class IndexedContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
