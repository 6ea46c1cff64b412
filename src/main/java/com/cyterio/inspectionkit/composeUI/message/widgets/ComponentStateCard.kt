/*
 * Draws a stateless placeholder card that shows a bold title above a muted message in a full-width
 * rounded column.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 状态占位卡片：粗体标题 + 次要色说明文字，浅色底、圆角描边。
 */
@Composable
fun ComponentStateCard(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, ahead of fillMaxWidth. Clip runs before background so the
    // fill stays within the 10dp corners. Padding runs last, so it insets the text inside the
    // border and not the border itself.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFAFBFD))
            .border(1.dp, Color(0xFFE1E8F0), RoundedCornerShape(10.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            color = Color(0xFF334155),
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 20.sp,
        )
        // The message has no maxLines, so long text wraps and makes the card taller.
        Text(
            text = message,
            color = Color(0xFF718096),
            fontSize = 13.sp,
            lineHeight = 18.sp,
        )
    }
}
