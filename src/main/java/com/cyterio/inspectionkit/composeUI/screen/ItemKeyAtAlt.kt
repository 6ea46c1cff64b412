/*
 * Index-based key lookup that reads the item at the index and applies the key function, the same
 * as ItemKeyAt.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class ItemKeyAtAlt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
