/*
 * A reset action that passes the work straight to the view model's resetView call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

/** 搜索参数重置。 */
internal class SearchParamResetAction(
    private val vm: SearchOrderViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.resetView()
    }
}
