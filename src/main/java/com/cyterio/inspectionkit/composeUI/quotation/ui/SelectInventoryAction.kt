/*
 * Sets the shared selector state to Inventory, replacing any earlier choice such as Type.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

private class SelectInventoryAction(
    private val selectorState: MutableState<MaterialSelector?>,
) : () -> Unit {
    override fun invoke() {
        selectorState.value = MaterialSelector.Inventory
    }
}
