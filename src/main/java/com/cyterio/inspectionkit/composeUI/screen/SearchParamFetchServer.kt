/*
 * Wraps the view model's getServer call as a no-argument callback that UI code can pass around.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamFetchServer(
    private val vm: SearchOrderViewModel
) : () -> Unit {
    override fun invoke() {
        vm.getServer()
    }
}
