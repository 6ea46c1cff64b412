/*
 * Maps a list index to a key by handing the index and its lead to key.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Lead

private class IndexedItemKey(
    private val key: (Int, Lead) -> Any?,
    private val items: List<Lead>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
