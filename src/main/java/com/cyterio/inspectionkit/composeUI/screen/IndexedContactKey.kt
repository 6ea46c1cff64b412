/*
 * Turns an (index, contact) key function into an index-only lookup that reads items[index].
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageContactItem

private fun indexedContactKey(
    items: List<MessageContactItem>,
    key: (Int, MessageContactItem) -> Any
): (Int) -> Any = { index -> key(index, items[index]) }
