/*
 * Passes the finish start time string to the view model as it is, without parsing it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

private class SetFinishStartTime(
    private val vm: SearchOrderViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateFinishStartTime(it)
    }
}
