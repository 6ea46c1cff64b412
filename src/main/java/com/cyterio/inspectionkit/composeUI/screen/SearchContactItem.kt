/*
 * Builds a lazy-list item lambda that draws the contact at a given index as a ContactListItem,
 * with a 28dp avatar and the contact's title as subtitle.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.ContactListItem
import com.cyterio.inspectionkit.view_model.MessageContactItem

/**
 * The click lambda is remembered per onContactClick and item, so recomposition reuses it until
 * either changes; index must lie within items.
 */
private fun SearchContactItem(
    items: List<MessageContactItem>,
    onContactClick: (MessageContactItem) -> Unit
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    ContactListItem(
        name = item.name,
        avatarUrl = item.avatarUrl,
        avatarText = item.avatarText,
        subtitle = item.title,
        avatarSize = 28.dp,
        onClick = remember(onContactClick, item) { { onContactClick(item) } }
    )
}
