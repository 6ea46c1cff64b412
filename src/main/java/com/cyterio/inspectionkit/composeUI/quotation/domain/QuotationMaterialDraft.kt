package com.cyterio.inspectionkit.composeUI.quotation.domain

/**
 * 配件草稿。
 *
 * key 是草稿内的配件标识。
 */
data class QuotationMaterialDraft(
    val key: String,
    val serverId: String? = null,          // 服务端 id
    val name: String,
    val code: String? = null,
    val included: Boolean = true,          // 勾选状态
    val defaultIncluded: Boolean? = null,  // 默认勾选状态
    val optionGroup: String? = null,       // 可选组号
    val price: Money? = null,
    val discountPrice: Money? = null,
    val quantity: Int = 1,
    val brandName: String? = null,
    val partNumber: String? = null,
    val inventoryStatus: String? = null,
    val materialType: String? = null,
    val discountRemark: String? = null,
    val remark: String? = null,
)
