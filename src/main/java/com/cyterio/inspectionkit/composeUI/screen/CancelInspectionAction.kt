/*
 * String callback that ignores its id and cancels the inspection on ProductVM.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ProductVM

private class CancelInspectionAction(private val vm: ProductVM) : (String) -> Unit {
    override fun invoke(id: String) {
        vm.cancelInspection()
    }
}
