/*
 * Renders one header tag as clickable text in a lazy list: the index picks a tag from tags,
 * equality with selectedTag chooses white, bold, 14sp styling over faded, medium, 13sp, and a tap
 * passes the tag to onTagSelected.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class HeaderTagItem(
    private val tags: List<String>,
    private val selectedTag: String,
    private val onTagSelected: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // The index must lie within tags, or this lookup throws.
        val tag = tags[index]
        // Plain string equality, so duplicate tags all render as selected together.
        val isSelected = tag == selectedTag
        Text(
            text = tag,
            modifier = Modifier
                .clickable { onTagSelected(tag) }
                .padding(horizontal = 5.dp, vertical = 8.dp),
            color = if (isSelected) Color.White else Color.White.copy(alpha = 0.78f),
            fontSize = if (isSelected) 14.sp else 13.sp,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium
        )
    }
}
