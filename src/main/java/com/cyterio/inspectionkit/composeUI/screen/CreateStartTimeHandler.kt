/*
 * Forwards a chosen creation start time string unchanged to the view model's update method.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

class CreateStartTimeHandler(private val vm: SearchOrderViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateCreateStartTime(it)
    }
}
