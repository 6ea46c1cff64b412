/*
 * String callback that passes each value unchanged to the view model's create-end-time update.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamCreateEndUpdater(
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateCreateEndTime(value)
    }
}
