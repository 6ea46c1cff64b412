/*
 * Removes a tag by copying the current tag list from the observed state and sending the edited
 * copy to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamRemoveTag(
    private val paramState: State<SearchOrderUiState>,
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(tag: String) {
        // Only the first match is removed. A tag that is absent still sends an update, with an
        // unchanged list.
        vm.updateTags(paramState.value.tags.toMutableList().also { it.remove(tag) })
    }
}
