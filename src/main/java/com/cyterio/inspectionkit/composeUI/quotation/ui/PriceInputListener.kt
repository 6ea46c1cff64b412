/*
 * Writes each edited price text into its state as typed; parsing into Money happens elsewhere.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

private class PriceInputListener(
    private val priceState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        priceState.value = value
    }
}
