/*
 * String callback that passes each value unchanged to the view model's finish-start-time update.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamFinishStartUpdater(
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateFinishStartTime(value)
    }
}
