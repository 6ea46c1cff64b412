/*
 * Renders a code snippet as a padded, rounded, fixed-color box, with an optional language caption
 * above monospace code. Every size goes through rememberEulerRpx, so spacing and fonts scale with
 * the screen.
 */
package com.cyterio.inspectionkit.composeUI.message.markdown

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun CodeBlock(
    language: String,
    code: String,
    modifier: Modifier = Modifier
) {
    // Each unit is multiplied by the factor, which never drops below 0.8, so the 12-unit code font
    // is at least 9.6 sp.
    val rpx = rememberEulerRpx()
    // Padding before background leaves a 6-unit gap outside the box, and padding after it insets
    // content 12 units inside the colored area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = rpx.dp(6))
            .background(Color(0xFF1E293B), shape = RoundedCornerShape(rpx.dp(8)))
            .padding(rpx.dp(12)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When the language is empty, no caption is drawn and the code starts at the top inset.
        if (language.isNotEmpty()) {
            Text(
                text = language,
                fontSize = rpx.sp(10),
                color = Color(0xFF94A3B8),
                fontFamily = FontFamily.Monospace,
                modifier = Modifier.padding(bottom = rpx.dp(6))
            )
        }
        // horizontalScroll lets long lines run past the box width and be scrolled sideways instead
        // of wrapping.
        Text(
            text = code,
            fontSize = rpx.sp(12),
            color = Color(0xFFE2E8F0),
            fontFamily = FontFamily.Monospace,
            lineHeight = rpx.sp(18),
            modifier = Modifier.horizontalScroll(rememberScrollState())
        )
    }
}

@Preview
@Composable
private fun CodeBlockPreview() {
    CodeBlock(language = "unknown_widget", code = "{\"a\": 1}")
}
