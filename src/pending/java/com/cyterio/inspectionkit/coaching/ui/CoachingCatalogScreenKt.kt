package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

// Lays out each selected filter with its options as removable chips.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SelectedFilters(
    filters: List<SelectedCaseFilter>,
    onRemove: (CaseFilterKey, Any) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A filter with no options still shows its title.
        filters.forEach { filter ->
            Row(verticalAlignment = Alignment.Top) {
                // Top padding lines the title up with the chip labels, which sit below 3dp chip
                // padding.
                Text(
                    "${filter.title}:",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    modifier = Modifier.padding(top = 4.dp, end = 4.dp),
                )
                // weight(1f) gives the chips only the width left after the title, so extra chips
                // wrap under the first chip rather than under the title.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    modifier = Modifier.weight(1f),
                ) {
                    // Modifier order matters: clip comes before background and the press handler
                    // so both the fill and the press feedback stay inside the pill, and padding
                    // comes last so the padded area is also pressable. The callback passes
                    // option.raw, not the label.
                    filter.options.forEach { option ->
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .clip(RoundedCornerShape(999.dp))
                                .background(PrilevioAiColors.primary.tint(0.1f))
                                .apdmPressable(onClick = { onRemove(filter.filterKey, option.raw) })
                                .semantics { role = Role.Button }
                                .padding(start = 10.dp, top = 3.dp, end = 7.dp, bottom = 3.dp),
                        ) {
                            Text(
                                option.label,
                                color = PrilevioAiColors.primary,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            // The icon is decorative; the chip label above supplies the spoken
                            // text for the button.
                            Icon(
                                PrilevioAiIcons.X,
                                contentDescription = null,
                                tint = PrilevioAiColors.primary,
                                modifier = Modifier.size(12.dp),
                            )
                        }
                    }
                }
            }
        }
    }
}
