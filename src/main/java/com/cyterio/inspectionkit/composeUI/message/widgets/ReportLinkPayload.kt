package com.cyterio.inspectionkit.composeUI.message.widgets

/**
 * 报告链接消息的数据。
 */
data class ReportLinkPayload(
    val reportType: Int? = null,
    val label: String = "查看报告",
    val orderNo: String? = null,
    val reportNo: String? = null,
    val licensePlateNo: String? = null,
    val vehicleName: String? = null,
    val vehicleImageUrl: String? = null,
)
