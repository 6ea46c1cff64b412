/*
 * Composable that emits one PlanRow per sample in the audience card, in list order, each showing
 * its licence plate number and the facts summarised by sampleFacts.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.apdm.data.ApdmPlanAudienceCardDto
import com.cyterio.inspectionkit.apdm.domain.sampleFacts

internal class AudienceBodySampleRows(private val card: ApdmPlanAudienceCardDto) {
    @Composable
    operator fun invoke(planSection: ColumnScope) {
        // An empty sampleList emits no rows.
        for (dto in card.sampleList) {
            PlanRow(dto.licensePlateNo, sampleFacts(dto.facts))
        }
    }
}
