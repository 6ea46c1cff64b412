/*
 * Gives each list index the content type that contentType returns for its item.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal class LazyItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
