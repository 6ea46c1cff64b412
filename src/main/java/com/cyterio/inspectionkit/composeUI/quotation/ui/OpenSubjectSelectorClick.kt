/*
 * A click handler with no arguments that sends QuotationAction.OpenSubjectSelector to the given
 * callback each time it runs.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

private class OpenSubjectSelectorClick(
    private val onAction: (QuotationAction) -> Unit
) : () -> Unit {
    override fun invoke() = onAction(QuotationAction.OpenSubjectSelector)
}
