/*
 * String callback that removes one fuel type from the current selection in the shared UI state and
 * pushes the resulting list to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.State
import com.cyterio.inspectionkit.model.request.SearchOrderUiState
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamRemoveFuelTypeAction(
    private val paramState: State<SearchOrderUiState>,
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        // remove drops only the first match; if the value is absent, the same contents are still
        // sent to updateFuelType.
        vm.updateFuelType(paramState.value.fuelType.toMutableList().apply { remove(value) })
    }
}
