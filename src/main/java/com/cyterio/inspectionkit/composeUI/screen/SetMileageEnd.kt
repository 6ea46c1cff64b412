/*
 * Passes the mileage end text to the view model without parsing it as a number.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SetMileageEnd(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateMileageEnd(it)
    }
}
