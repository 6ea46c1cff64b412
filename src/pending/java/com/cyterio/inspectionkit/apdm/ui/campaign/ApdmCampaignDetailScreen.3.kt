package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

// Lays out the campaign tabs, underlines the selected one and shows a count next to a tab;
// the "reviews" count is shown as a badge.
@Composable
private fun TabBar(tabs: List<Triple<String, String, Int?>>, tab: String, onTab: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().bottomBorder(),
        horizontalArrangement = Arrangement.spacedBy(20.dp),
        verticalAlignment = Alignment.Top,
    ) {
        for ((value, label, count) in tabs) {
            // Matching is by value, so a tab string that matches no entry leaves every tab
            // unselected, and duplicate values would all be selected.
            val active = value == tab
            Row(
                modifier = Modifier
                    .semantics { role = Role.Tab; selected = active }
                    .apdmPressable({ onTab(value) }, 1f)
                    .drawBehind {
                        // drawBehind comes before padding, so size includes the 10dp vertical
                        // padding and the underline sits at the bottom of the padded area.
                        if (active) {
                            // The 2dp stroke is centred 1dp above the bottom edge, so it fills
                            // exactly the last 2dp. For a 40dp-tall tab it covers 38dp to 40dp.
                            drawLine(
                                color = PrilevioAiColors.primary,
                                start = Offset(0f, size.height - 1.dp.toPx()),
                                end = Offset(size.width, size.height - 1.dp.toPx()),
                                strokeWidth = 2.dp.toPx(),
                            )
                        }
                    }
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(label, fontSize = 14.sp, color = if (active) PrilevioAiColors.primary else PrilevioAiColors.mutedForeground, fontWeight = if (active) FontWeight.Medium else FontWeight.Normal)
                // Both null and zero hide the count.
                if (count != null && count != 0) {
                    // Only the tab whose value is exactly "reviews" gets the red badge.
                    if (value == "reviews") {
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(8.dp)).background(PrilevioAiColors.destructive).padding(horizontal = 6.dp),
                        ) { Text("$count", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold) }
                    } else {
                        Text("$count", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                    }
                }
            }
        }
    }
}
