/*
 * Clears every search tag by giving the view model an empty list in place of the current tags.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

internal class SearchParamClearTags(
    private val vm: SearchOrderViewModel
) : () -> Unit {
    override fun invoke() {
        vm.updateTags(emptyList())
    }
}
