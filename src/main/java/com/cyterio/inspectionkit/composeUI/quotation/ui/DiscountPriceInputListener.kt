/*
 * Writes each edited discount-price text into its state exactly as typed; nothing is parsed at
 * this point.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

private class DiscountPriceInputListener(
    private val discountPriceState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        discountPriceState.value = value
    }
}
