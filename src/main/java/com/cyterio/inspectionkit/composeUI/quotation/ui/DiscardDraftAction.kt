/*
 * A no-argument callback that forwards QuotationAction.DiscardDraft to onAction on every call.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class DiscardDraftAction(
    private val onAction: (QuotationAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onAction(QuotationAction.DiscardDraft)
    }
}
