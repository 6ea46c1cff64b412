/*
 * Supplies a lazy-list item that shows a fixed loading message for earlier chat messages, in gray
 * text with 8 dp horizontal padding.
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
 * The leading 0xFF byte of the color gives full opacity, and the 13 sp size is one step smaller
 * than the session-loading item.
 */
internal val aiChatEarlierMessagesLoadingItem: @Composable LazyItemScope.() -> Unit = { Text(
    "正在加载更早消息...",
    color = Color(0xFF667085),
    fontSize = 13.sp,
    modifier = Modifier.padding(horizontal = 8.dp)
) }
