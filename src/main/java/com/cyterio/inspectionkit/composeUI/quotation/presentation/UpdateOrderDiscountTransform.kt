/*
 * Overwrites the quotation draft's additional total discount with the UpdateOrderDiscount action's
 * value, with no check that any subject is included.
 */
package com.cyterio.inspectionkit.composeUI.quotation.presentation

import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft

internal class UpdateOrderDiscountTransform(
    private val action: QuotationAction
) : (QuotationDraft) -> QuotationDraft {
    override fun invoke(draft: QuotationDraft): QuotationDraft {
        return draft.copy(additionalTotalDiscount = (action as QuotationAction.UpdateOrderDiscount).discount)
    }
}
