/*
 * Turns a two-argument key function into an index-only lookup by fetching the item at that index
 * and passing both to it.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class IndexedItemKeyLambda(
    private val key: (Int, Any?) -> Any, private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
