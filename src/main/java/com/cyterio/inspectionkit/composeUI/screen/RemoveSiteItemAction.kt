/*
 * String callback that ignores its id and asks ProductVM to remove the site item captured at
 * construction.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UISiteItem
import com.cyterio.inspectionkit.view_model.ProductVM

private class RemoveSiteItemAction(private val vm: ProductVM, private val item: UISiteItem) : (String) -> Unit {
    override fun invoke(id: String) {
        vm.removeUISiteItem(item)
    }
}
