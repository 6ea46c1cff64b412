package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 订单/报告引用信息
 */
data class OrderFeedRefs(
    val orgId: Int = 0,
    val storeId: Int = 0,
    val orderNo: String = "",
    val taskNo: String = "",
    val reportNo: String = "",
    val serviceRecordNo: String? = null,
)
