/*
 * Dispatches one of four leave actions depending on the dialog label the user picked.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

// Maps the option picked in the leave dialog to the matching action.
internal class LeaveChoiceHandler(
    private val onAction: (QuotationAction) -> Unit
) : Function1<String?, Unit> {
    override fun invoke(choice: String?) {
        // Matching uses the exact label text, so a null choice or any unlisted label sends
        // nothing. Renaming a dialog option requires changing the matching string here too.
        when (choice) {
            "保存并返回" -> onAction(QuotationAction.SaveAndLeave)
            "直接返回并不再提示" -> onAction(QuotationAction.LeaveKeepingDraftWithoutFuturePrompt)
            "放弃修改" -> onAction(QuotationAction.DiscardAndLeave)
            "直接返回" -> onAction(QuotationAction.LeaveKeepingDraft)
        }
    }
}
