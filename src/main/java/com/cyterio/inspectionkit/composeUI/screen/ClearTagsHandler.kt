/*
 * Empties the tag filter by sending an empty list to the view model's tag update.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.SearchOrderViewModel

class ClearTagsHandler(private val vm: SearchOrderViewModel) : () -> Unit {
    override fun invoke() {
        vm.updateTags(emptyList())
    }
}
