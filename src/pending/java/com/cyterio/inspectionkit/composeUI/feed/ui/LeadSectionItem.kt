/*
 * Renders the main lead form section in a lazy list and maps each open action onto state owned by
 * the caller. The date action goes through dateTargetSheetAction, and the origin, type and
 * assignee actions set their flags to true.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateUiState

private class LeadSectionItem(
    private val state: State<LeadCreateUiState>,
    private val activeDateTarget: MutableState<LeadCreateDateTarget?>,
    private val showOriginSheet: MutableState<Boolean>,
    private val showTypeSheet: MutableState<Boolean>,
    private val showAssigneeSheet: MutableState<Boolean>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // state.value is read here, so the item recomposes when the UI state changes.
        LeadCreateLeadSection(
            state = state.value,
            onOpenDateTarget = activeDateTarget.dateTargetSheetAction(),
            onOpenOriginSheet = { showOriginSheet.value = true },
            onOpenTypeSheet = { showTypeSheet.value = true },
            onOpenAssigneeSheet = { showAssigneeSheet.value = true },
        )
    }
}
