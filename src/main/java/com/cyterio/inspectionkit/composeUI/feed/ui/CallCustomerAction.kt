/*
 * Captures a phone number; invoking it passes that number to the callback.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal class CallCustomerAction(
    private val onCallCustomer: (String) -> Unit,
    private val phone: String
) : () -> Unit {
    override fun invoke() {
        onCallCustomer(phone)
    }
}
