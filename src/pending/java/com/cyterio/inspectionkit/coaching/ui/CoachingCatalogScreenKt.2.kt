package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseBrowseRequest
import com.cyterio.inspectionkit.coaching.domain.CoachingLibraryCatalogue
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

private fun readCaseFilterRequest(state: MutableState<CoachingCaseBrowseRequest>): CoachingCaseBrowseRequest =
    state.value

private fun writeCaseFilterRequest(
    state: MutableState<CoachingCaseBrowseRequest>,
    request: CoachingCaseBrowseRequest,
) {
    // Assigning value notifies every scope that read this state, so they recompose.
    state.value = request
}

@Composable
private fun FilterDivider() {
    // Padding comes before height and background, so only the inner 1dp strip is filled with the
    // border colour, while the divider takes 16 + 1 + 2 = 19dp of vertical space.
    Box(
        Modifier
            .padding(top = 16.dp, bottom = 2.dp)
            .fillMaxWidth()
            .height(1.dp)
            .background(PrilevioAiColors.border),
    )
}

/**
 * Reading value during composition subscribes the calling scope, so it recomposes when this state
 * changes.
 */
private fun readBrowseRequest(state: androidx.compose.runtime.State<CoachingCaseBrowseRequest>): CoachingCaseBrowseRequest = state.value

private fun readSearchState(state: androidx.compose.runtime.State<CaseSearchState>): CaseSearchState = state.value

private fun readLibraryCatalogue(state: androidx.compose.runtime.State<CoachingLibraryCatalogue>): CoachingLibraryCatalogue = state.value

private fun readBoolean(state: androidx.compose.runtime.State<Boolean>): Boolean = state.value

private fun writeSearchText(state: MutableState<String>, value: String) {
    state.value = value
}
