/*
 * String callback that passes each value unchanged to the view model's mileage-start update.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamMileageStartUpdater(
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateMileageStart(value)
    }
}
