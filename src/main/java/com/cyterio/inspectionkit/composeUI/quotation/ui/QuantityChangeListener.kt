/*
 * Stores a new quantity and raises anything below one to one, so 0 or −3 both become 1.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

private class QuantityChangeListener(
    private val quantityState: MutableState<Int>,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        quantityState.value = value.coerceAtLeast(1)
    }
}
