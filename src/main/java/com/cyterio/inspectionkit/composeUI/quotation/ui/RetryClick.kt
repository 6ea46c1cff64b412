/*
 * A click handler with no arguments that sends QuotationAction.Retry to the given action callback.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

private class RetryClick(
    private val onAction: (QuotationAction) -> Unit
) : () -> Unit {
    override fun invoke() = onAction(QuotationAction.Retry)
}
