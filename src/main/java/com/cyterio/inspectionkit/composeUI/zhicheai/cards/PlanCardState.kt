/*
 * Loads one plan card for a message and card id and exposes it to Compose as Loading, Missing or
 * Ready. Any fetch error or unparseable card becomes Missing.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.ApdmBuildCardView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository
import com.cyterio.inspectionkit.apdm.data.parseApdmBuildCardView
import java.util.concurrent.CancellationException

sealed interface PlanCardState {
    data object Loading : PlanCardState
    data object Missing : PlanCardState
    data class Ready(val view: ApdmBuildCardView) : PlanCardState
}

private val planRepository by lazy { ApdmPlanRepository() }
private val AiMessageIdPattern = Regex("^aim_[a-z0-9]{26}$")

@Composable
internal fun rememberPlanCard(
    messageId: String,
    card: String,
    repository: ApdmPlanRepository = planRepository,
): PlanCardState {
    val state = remember(messageId, card) { mutableStateOf<PlanCardState>(PlanCardState.Loading) }

    // Restarts whenever messageId or card changes, cancelling the previous fetch.
    LaunchedEffect(messageId, card) {
        state.value = PlanCardState.Loading
        state.value = try {
            val response = repository.card(messageId, card)
            // A null parse result falls through to Missing.
            parseApdmBuildCardView(response.getCard())?.let(PlanCardState::Ready)
                ?: PlanCardState.Missing
        } catch (error: Exception) {
            // Cancellation from leaving composition or from a key change is rethrown, so it ends
            // the effect instead of being stored as Missing.
            if (error is CancellationException) throw error
            PlanCardState.Missing
        }
    }

    return state.value
}

/**
 * Matches only "aim_" followed by exactly 26 lowercase letters or digits. Null, or any uppercase
 * character, gives false.
 */
internal fun isAiMessageId(value: String?): Boolean =
    value?.matches(AiMessageIdPattern) == true
