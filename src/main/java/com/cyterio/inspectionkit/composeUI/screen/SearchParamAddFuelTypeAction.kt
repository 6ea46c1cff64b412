/*
 * String callback that appends a fuel type to the view model's selection, reading the current list
 * from the shared UI state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamAddFuelTypeAction(
    private val paramState: State<SearchOrderUiState>,
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        val current = paramState.value.fuelType
        // Values already in the list are skipped, so the selection never gains duplicates and
        // re-adding a type does nothing.
        if (!current.contains(value)) {
            vm.updateFuelType(current.toMutableList().apply { add(value) })
        }
    }
}
