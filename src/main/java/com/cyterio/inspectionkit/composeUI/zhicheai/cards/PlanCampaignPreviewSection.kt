/*
 * Shows a plan preview's counts, the time they were taken and an expandable list of exclusion
 * reasons, all emitted into the caller's column. Expansion lives in the shared reasons state.
 * ExclusionToggle flips it through ToggleReasons, and the reason rows appear only while it is
 * true.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewCountsDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanCampaignCardDto
import com.cyterio.inspectionkit.apdm.domain.ApdmBlockReasonLabels
import com.cyterio.inspectionkit.apdm.domain.apdmMonthDayClock
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

internal class PlanCampaignPreviewSection(
    private val counts: ApdmCampaignPreviewCountsDto,
    private val preview: ApdmPlanCampaignCardDto,
    private val reasons: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(planSection: ColumnScope) {
        Counts(counts)
        // The preview's asOf is formatted as month, day and clock, then suffixed to mark when
        // these counts were taken.
        Text(
            text = "${apdmMonthDayClock(preview.asOf)} 统计",
            color = PrilevioAiColors.mutedForeground,
            fontSize = 11.sp
        )
        // remember keeps one ToggleReasons instance across recompositions. It has no key, so it
        // holds the first reasons state it received.
        ExclusionToggle(
            counts = counts,
            expanded = reasons.value,
            onToggle = remember { ToggleReasons(reasons) }
        )
        if (reasons.value) {
            for (reason in counts.reasons) {
                // A reason code missing from ApdmBlockReasonLabels falls back to the raw code as
                // its label. For example, an unlabeled code with count 3 shows that code beside
                // "3".
                PlanRow(ApdmBlockReasonLabels[reason.reason] ?: reason.reason, reason.count.toString())
            }
        }
    }
}
