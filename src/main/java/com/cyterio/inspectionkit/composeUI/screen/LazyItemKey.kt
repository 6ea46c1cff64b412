/*
 * Gives each list index the key that key returns for its item.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class LazyItemKey(
    private val key: (Any) -> Any,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
