/*
 * No-argument callback that asks the view model to load tags through getTags.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamTagsLoader(
    private val vm: SearchOrderViewModel
) : () -> Unit {
    override fun invoke() {
        vm.getTags()
    }
}
