/*
 * Defines a closed set of editor variants, each an immutable data class holding the data for one
 * kind of quotation edit; because the interface is sealed, a when over Editor can cover every case
 * without an else branch.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import com.cyterio.inspectionkit.composeUI.quotation.domain.Money
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationConstructionDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMaterialDraft
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationSubjectDraft

internal sealed interface Editor {
    /**
     * Here discountPrice may be null while initialDiscount must always be given, and subject
     * defaults to null when omitted.
     */
    data class Discount(
        val target: DiscountTarget,
        val subject: QuotationSubjectDraft? = null,
        val label: String,
        val price: Money,
        val discountPrice: Money?,
        val initialDiscount: Money
    ) : Editor

    data class SubjectName(val subject: QuotationSubjectDraft) : Editor

    data class Material(
        val subjectKey: String,
        val itemKey: String,
        val value: QuotationMaterialDraft,
        val isNew: Boolean
    ) : Editor

    data class Construction(
        val subjectKey: String,
        val value: QuotationConstructionDraft,
        val isNew: Boolean
    ) : Editor
}
