/*
 * Holds the editable state of one construction row: its labor price with an optional discount
 * price, an inclusion flag, remarks and its nested materials, where a null price means the row is
 * unpriced.
 */
package com.cyterio.inspectionkit.composeUI.quotation.domain

data class QuotationConstructionDraft(
    val key: String,
    val serverId: String? = null,
    val name: String,
    val code: String? = null,
    val included: Boolean = true,
    val defaultIncluded: Boolean? = null,
    val price: Money? = null,
    val discountPrice: Money? = null,
    val discountRemark: String? = null,
    val remark: String? = null,
    val materials: List<QuotationMaterialDraft> = emptyList(),
    val edited: Boolean = false,
)
