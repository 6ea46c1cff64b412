/*
 * A no-argument callback that sends QuotationAction.OpenSubjectSelector to onAction each time it
 * is called.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class OpenSubjectSelectorAction(
    private val onAction: (QuotationAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(QuotationAction.OpenSubjectSelector)
    }
}
