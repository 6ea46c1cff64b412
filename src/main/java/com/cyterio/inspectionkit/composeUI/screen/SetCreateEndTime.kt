/*
 * Passes the create end time string to the view model without parsing it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SetCreateEndTime(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateCreateEndTime(it)
    }
}
