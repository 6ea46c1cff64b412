/*
 * Lazy-list item that draws a 12 dp divider-colored gap and then an action row with a fixed label
 * and the current room title.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class RoomTitleItem(
    private val roomTitle: String,
    private val canEditTitle: Boolean,
    private val onEditTitle: () -> Unit,
) {
    @Composable
    fun LazyItemScope.invoke() {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.dp)
                .background(ChatDetailDivider),
        )
        // canEditTitle and onEditTitle are passed through unchanged, so ChatDetailActionRow
        // decides how the row behaves when canEditTitle is false.
        ChatDetailActionRow(
            "群聊名称",
            roomTitle,
            canEditTitle,
            onEditTitle,
        )
    }
}
