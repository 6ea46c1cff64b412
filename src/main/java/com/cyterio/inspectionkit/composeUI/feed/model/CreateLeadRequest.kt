package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 创建线索。
 */
data class CreateLeadRequest(
    val planDetailIds: List<Int>,
    val customerName: String? = null,
    val customerPhone: String? = null,
    val customerId: Int? = null,
    /** 跟进人 ID */
    val assigneeId: Int? = null,
    /** 跟进人名称 */
    val assigneeName: String? = null,
    /** 预约服务时间 */
    val targetServiceDate: String? = null,
    /** 外呼时间 */
    val outreachWindowStart: String? = null,
    /** 线索有效期截止日 */
    val expiryDate: String? = null,
    val source: String? = null
)
