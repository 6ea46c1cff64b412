/*
 * Holds a subset of QuotationSubject's fields, leaving out id, author and every subtotal. Its
 * discount amounts are nullable, and its issues are QuotationIssuePayload.
 */
package com.cyterio.inspectionkit.model

import java.util.ArrayList

class QuotationSubjectPayload {
    var name: String? = null
    var included: Boolean = false
    var additionalSubTotalDiscount: Int? = null
    var additionalManHourCostSubTotalDiscount: Int? = null
    var additionalMaterialSubTotalDiscount: Int? = null
    var additionalSubTotalDiscountRemark: String? = null
    var additionalManHourCostSubTotalDiscountRemark: String? = null
    var additionalMaterialSubTotalDiscountRemark: String? = null
    var issues: ArrayList<QuotationIssuePayload>? = null
    var items: ArrayList<QuotationConstructionItem>? = null
}
