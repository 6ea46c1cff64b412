/*
 * Draws one quick-suggestion chip for a lazy list item slot. It takes the string at the given
 * index and shows it as single-line text in a rounded, bordered pill. A click sends that same
 * string to the handler. The items, the enabled flag and the handler are fixed at construction, so
 * a new instance is needed when any of them changes.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

/** LazyRow 快捷建议 item 渲染器 */
internal class AiChatSuggestionItem(
    private val items: List<String>,
    private val enabled: Boolean,
    private val onSuggestionClick: (String) -> Unit
) {
    /**
     * The LazyItemScope parameter is not used.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items, so the item count given to
        // the list must equal items.size.
        val item = items[index]
        // Clip comes before background so the fill follows the 14.dp corners. Clickable comes
        // before padding so the padded area also takes taps. When enabled is false, taps are
        // ignored.
        Text(
            text = item,
            color = Colors.colorBlue,
            fontSize = 12.sp,
            maxLines = 1,
            modifier = Modifier
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFFF1F5F9))
                .border(1.dp, Color(0x253B82F6), RoundedCornerShape(14.dp))
                .clickable(enabled = enabled) { onSuggestionClick(item) }
                .padding(horizontal = 12.dp, vertical = 6.dp)
        )
    }
}
