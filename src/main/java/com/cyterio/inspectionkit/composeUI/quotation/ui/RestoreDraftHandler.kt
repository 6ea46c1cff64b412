/*
 * Accepts a dialog choice but ignores it, sending QuotationAction.RestoreDraft to onAction on
 * every call whatever the choice.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class RestoreDraftHandler(
    private val onAction: (QuotationAction) -> Unit
) : Function1<String?, Unit> {
    override fun invoke(choice: String?) {
        onAction(QuotationAction.RestoreDraft)
    }
}
