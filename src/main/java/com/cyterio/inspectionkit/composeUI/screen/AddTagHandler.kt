/*
 * Appends a tag to the view model's tag list through updateTags.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

class AddTagHandler(private val vm: SearchOrderViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        // A tag already in the list is skipped, so duplicates are never added.
        if (!vm.paramState.value.tags.contains(it)) {
            vm.updateTags(vm.paramState.value.tags + it)
        }
    }
}
