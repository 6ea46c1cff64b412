/*
 * Renders blockquote lines as a rounded light-blue panel with a thin blue bar along its left edge.
 * Each line is drawn as its own Text with inline markdown applied. All sizes pass through the
 * scaling from rememberEulerRpx, so spacing and fonts follow the same units.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

@Composable
fun Blockquote(
    lines: List<String>,
    modifier: Modifier = Modifier,
) {
    val rpx = rememberEulerRpx()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = rpx.dp(6))
            .clip(RoundedCornerShape(rpx.dp(4)))
            .background(Color(0xffeff6ff))
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(
            modifier = Modifier
                .width(rpx.dp(3))
                .fillMaxHeight()
                .background(Color(0xff3b82f6)),
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = rpx.dp(12), vertical = rpx.dp(8)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Lines are not joined, so each one starts on a new row, and inline code uses a
            // smaller font than the body text.
            lines.forEach { line ->
                Text(
                    text = inlineMarkdown(line, inlineCodeFontSize = rpx.sp(12)),
                    color = Color(0xff1e40af),
                    fontSize = rpx.sp(13),
                    lineHeight = rpx.sp(20),
                )
            }
        }
    }
}
