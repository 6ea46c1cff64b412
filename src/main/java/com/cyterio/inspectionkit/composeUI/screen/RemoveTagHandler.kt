/*
 * Removes the first matching tag from the current list through the view model; an absent tag
 * leaves the list unchanged.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

class RemoveTagHandler(private val vm: SearchOrderViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        vm.updateTags(vm.paramState.value.tags - it)
    }
}
