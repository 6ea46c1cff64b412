package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceCardDto
import com.cyterio.inspectionkit.apdm.domain.sampleFacts

/**
 * Draws one PlanRow per entry in card.sampleList, in list order. An empty list draws no rows.
 */
internal class AudienceBodySampleRows(private val card: ApdmPlanAudienceCardDto) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(
        planSection: ColumnScope,
        composer: Composer,
        changed: Int
    ) {
        // Only skip when nothing changed and the composer allows skipping
        if ((changed and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    695614884,
                    changed,
                    -1,
                    "com.cyterio.inspectionkit.composeUI.zhicheai.cards.AudienceBody.<anonymous>.<anonymous> (PlanCards.kt:225)",
                )
            }

            for (dto in card.sampleList) {
                // Each row shows the plate number alongside that sample's facts, formatted by
                // sampleFacts.
                PlanRow(dto.licensePlateNo, sampleFacts(dto.facts), composer, 0)
            }

            // The trace is ended only when one is in progress, matching the start check above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // The rows drawn last time are kept without running the loop again.
            composer.skipToGroupEnd()
        }
    }
}
