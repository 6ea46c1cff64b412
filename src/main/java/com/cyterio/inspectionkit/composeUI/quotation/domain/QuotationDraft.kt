package com.cyterio.inspectionkit.composeUI.quotation.domain

/**
 * 报价单完整草稿对象。
 */
data class QuotationDraft(
    val formId: String? = null,
    val formNo: String? = null,
    val version: Int = 0,
    val mode: QuotationMode = QuotationMode.Edit,
    val subjects: List<QuotationSubjectDraft> = emptyList(),
    val additionalTotalDiscount: Money = Money.zero,
    val customerSignImgUrl: String? = null,
    val customerSignUnavailableReason: String? = null,
    val remark: String? = null,
    val dirty: Boolean = false,
)
