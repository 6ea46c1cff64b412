/*
 * String callback that passes each value unchanged to the view model's brand update.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamBrandUpdater(
    private val vm: SearchOrderViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        vm.updateBrand(value)
    }
}
