/*
 * Parameterless callback that records a false inspection result on ProductVM each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ProductVM

private class UpdateInspectResultFalseAction(private val vm: ProductVM) : () -> Unit {
    override fun invoke() {
        vm.updateInspectResult(false)
    }
}
