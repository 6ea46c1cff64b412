/*
 * Supplies a lazy-list item that shows a fixed loading message for a chat session, in gray text at
 * 14 sp.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * This item uses the same color value and 8 dp padding as the earlier-messages item, and differs
 * only in its text and size.
 */
internal val aiChatSessionLoadingItem: @Composable LazyItemScope.() -> Unit = { Text(
    "正在加载会话...",
    color = Color(0xFF667085),
    fontSize = 14.sp,
    modifier = Modifier.padding(horizontal = 8.dp)
) }
