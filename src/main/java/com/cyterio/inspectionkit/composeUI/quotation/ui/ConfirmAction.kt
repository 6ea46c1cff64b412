/*
 * Binds one fixed draft to the confirm callback so it can be used as a no-argument click handler.
 * The draft is captured when the action is built.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft

private class ConfirmAction(
    private val onConfirm: (QuotationMaterialDraft) -> Unit,
    private val draft: QuotationMaterialDraft,
) : () -> Unit {
    override fun invoke() {
        onConfirm(draft)
    }
}
