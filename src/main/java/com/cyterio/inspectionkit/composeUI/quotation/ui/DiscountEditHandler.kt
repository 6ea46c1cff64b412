/*
 * Applies an edited discount amount. For the three subject-level targets it copies the subject's
 * discounts with one field replaced and sends UpdateSubjectDiscounts. For the order target it
 * sends UpdateOrderDiscount. In every branch it then closes the editor by nulling the shared
 * editor state.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction

internal class DiscountEditHandler(
    private val current: Editor,
    private val onAction: (QuotationAction) -> Unit,
    private val editorDelegate: MutableState<Editor?>
) : Function1<Money, Unit> {
    override fun invoke(amount: Money) {
        this.setDiscountAmount(amount)
    }

    private fun setDiscountAmount(amount: Money) {
        // The cast requires current to be an Editor.Discount; any other Editor throws
        // ClassCastException here, before any action is sent or the editor is reset. After the
        // cast, current is smart-cast, which lets current.target compile.
        val subject: QuotationSubjectDraft? = (current as Editor.Discount).subject
        when (current.target) {
            // Each subject-level branch copies the existing discounts and changes one field, so
            // the other two values are kept. For example, a new labor amount leaves the material
            // and subtotal discounts as they were. With a null subject nothing is sent.
            DiscountTarget.Labor -> if (subject != null) {
                this.onAction(
                    QuotationAction.UpdateSubjectDiscounts(
                    subjectKey = subject.key,
                    discounts = subject.discounts.copy(labor = amount)
                ))
            }
            DiscountTarget.Material -> if (subject != null) {
                this.onAction(
                    QuotationAction.UpdateSubjectDiscounts(
                    subjectKey = subject.key,
                    discounts = subject.discounts.copy(material = amount)
                ))
            }
            DiscountTarget.SubjectSubtotal -> if (subject != null) {
                this.onAction(
                    QuotationAction.UpdateSubjectDiscounts(
                        subjectKey = subject.key,
                        discounts = subject.discounts.copy(subtotal = amount)
                    ))
            }
            // The order discount needs no subject, so it is sent even when subject is null.
            DiscountTarget.Order -> {
                this.onAction(
                    QuotationAction.UpdateOrderDiscount(
                    discount = amount,
                ))
            }
            else -> {}
        }
        // The editor closes whichever branch ran, including when a null subject meant no action
        // was sent.
        editorDelegate.value = null
    }
}
