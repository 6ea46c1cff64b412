package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmBuildCardView

/**
 * A card is still loading, missing, or ready with its view.
 */
sealed interface PlanCardState {
    data object Loading : PlanCardState
    data object Missing : PlanCardState
    data class Ready(val view: ApdmBuildCardView) : PlanCardState
}
