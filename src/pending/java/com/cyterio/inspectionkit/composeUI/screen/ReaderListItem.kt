/*
 * Renders one reader row as a contact item with avatar, name and read-at text on the right,
 * followed by a thin light divider. The row content comes from the reader at the index the lazy
 * list passes in.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.ContactListItem
import com.cyterio.inspectionkit.view_model.ChatMessageReaderItem

@Suppress("FunctionName")
internal class ReaderListItem(
    private val items: List<ChatMessageReaderItem>
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must stay below items.size, which ReaderListContent passes to the lazy list as
        // its count.
        val reader = items[index]
        // The avatar URL and the avatar text are both handed to ContactListItem, and the read-at
        // text goes in as a RowScope slot object.
        ContactListItem(
            name = reader.name,
            avatar = reader.avatarUrl,
            text = reader.avatarText,
            avatarSize = 46.dp,
            textSize = 18.sp,
            nameWeight = FontWeight.Medium,
            height = 68.dp,
            rightContentPadding = 0.dp,
            rightContent = ReaderReadAtText(reader)
        )
        // A divider follows every row, the last one included.
        HorizontalDivider(
            color = Color(0xFFF0F1F4),
            thickness = 0.5.dp
        )
    }
}
