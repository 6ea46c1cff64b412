/*
 * Composes the customer section of a lazy list item from the current UI state, sending name and
 * phone edits to the view model.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class LeadCreateCustomerItem(
    private val uiState: State<LeadCreateUiState>,
    private val viewModel: LeadCreateViewModel,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reads uiState.value during composition, so the section recomposes when the state
        // changes; new updater objects are built on every recomposition.
        LeadCreateCustomerSection(
            uiState.value,
            CustomerNameUpdater(viewModel),
            CustomerPhoneUpdater(viewModel),
        )
    }
}
