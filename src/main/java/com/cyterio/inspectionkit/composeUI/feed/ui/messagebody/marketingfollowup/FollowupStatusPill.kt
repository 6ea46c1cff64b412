/*
 * Draws one short label as a bold, fully rounded pill. Its fill colour and text colour both come
 * from the tone, which FollowupStatus chooses for each label.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody.marketingfollowup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun FollowupStatusPill(
    label: String,
    tone: FollowupPillTone,
    modifier: Modifier = Modifier,
) {
    // Each tone maps to a background and foreground pair. The when has no else branch, so a new
    // FollowupPillTone value must get a pair here before the code compiles.
    val (bg, fg) = when (tone) {
        FollowupPillTone.Active -> Color(0xFFEAF3FF) to Color(0xFF0066FF)
        FollowupPillTone.Neutral -> Color(0xFFF1F5F9) to Color(0xFF475569)
    }
    Text(
        text = label,
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(bg)
            .padding(horizontal = 9.dp, vertical = 5.dp),
        color = fg,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold
    )
}
