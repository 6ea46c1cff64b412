/*
 * Adds a tag to the search parameters by reading the current tag list from the observed UI state
 * and sending a new list to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.State

import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamAddTag(
    private val paramState: State<SearchOrderUiState>,
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(tag: String) {
        // A tag already present is skipped, so no update is sent. Otherwise a copy of the list
        // gets the tag at the end.
        if (!paramState.value.tags.contains(tag)) {
            val newTags = paramState.value.tags.toMutableList().also { it.add(tag) }
            vm.updateTags(newTags)
        }
    }
}
