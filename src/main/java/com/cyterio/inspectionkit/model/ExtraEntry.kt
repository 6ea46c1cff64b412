package com.cyterio.inspectionkit.model

/**
 * 工单产品项数据
 * @property feeItemId 收费项目ID
 * @property productReferral 商品推荐数据
 * @property type 产品项类型
 * @property version 版本号
 */
data class ExtraEntry(
    val feeItemId: String,
    val productReferral: ProductReferral,
    val type: String,
    val version: String
)
