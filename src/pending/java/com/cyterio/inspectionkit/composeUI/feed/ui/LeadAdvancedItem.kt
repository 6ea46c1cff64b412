/*
 * Renders the advanced lead form section in a lazy list. Its open actions become writes on sheet
 * and date state held by the caller, and its remark edits become view model calls.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class LeadAdvancedItem(
    private val viewModel: LeadCreateViewModel,
    private val state: State<LeadCreateUiState>,
    private val showVisibilitySheet: MutableState<Boolean>,
    private val activeDateTarget: MutableState<LeadCreateDateTarget?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading state.value during composition makes this item recompose whenever the UI state
        // changes.
        LeadCreateAdvancedSection(
            state = state.value,
            onOpenVisibilitySheet = { showVisibilitySheet.value = true },
            onOpenOutreachStartDatePicker = {
                activeDateTarget.value = LeadCreateDateTarget.OutreachWindowStart
            },
            onRemarksChange = viewModel::updateRemarks,
        )
    }
}
