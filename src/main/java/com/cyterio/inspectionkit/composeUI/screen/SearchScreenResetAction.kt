/*
 * Reset action that hands off to the view model's resetView on each invocation.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchScreenResetAction(
    private val vm: SearchOrderViewModel,
) : () -> Unit {
    override fun invoke() {
        vm.resetView()
    }
}
