/*
 * Shows the quotation bottom bar only when a draft has at least one subject. Its buttons either
 * send QuotationAction values or write a discount editor into the shared editor state.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationUiState

@Composable
private fun QuotationScreenContent(
    draft: QuotationDraft?,
    state: QuotationUiState,
    onAction: (QuotationAction) -> Unit,
    editorState: MutableState<Editor?>
) {
    // If the draft is null or has no subjects, nothing is composed.
    if (draft != null && draft.subjects.isNotEmpty()) {
        // Tapping the total opens an order-level Editor.Discount, but only when a calculation
        // exists. Its total is original labor plus original material. Its discount price adds the
        // draft's extra discount back to the payable total: for example, payable 900 with an extra
        // discount of 50 shows 950. The discount price stays null when the payable total is null.
        // The other four buttons only forward fixed actions.
        QuotationBottomBar(
            draft = draft,
            calculation = state.calculation,
            saving = state.saving,
            onTotal = {
                state.calculation?.let { calculation ->
                    editorState.value = Editor.Discount(
                        target = DiscountTarget.Order,
                        title = "\u603b\u4ef7",
                        totalPrice = calculation.originalLaborTotal + calculation.originalMaterialTotal,
                        discountPrice = calculation.payableTotal?.let { it + draft.additionalTotalDiscount },
                        additionalTotalDiscount = draft.additionalTotalDiscount
                    )
                }
            },
            onSave = { onAction(QuotationAction.Save) },
            onPrint = { onAction(QuotationAction.Print) },
            onRequestConfirm = { onAction(QuotationAction.RequestConfirm) },
            onRequestAmend = { onAction(QuotationAction.RequestAmend) }
        )
    }
}
