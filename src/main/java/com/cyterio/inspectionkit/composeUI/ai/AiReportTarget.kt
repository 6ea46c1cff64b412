/*
 * Builds a ServiceDetail for a clicked report link from a ReportBean. It checks the link first,
 * then copies the bean's fields, using link values where the bean has none. It then derives each
 * task's status code and rejects the result if the requested report content is unavailable. Every
 * failure is thrown by require as an IllegalArgumentException.
 */
package com.cyterio.inspectionkit.composeUI.ai

import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkPayload
import com.cyterio.inspectionkit.enums.ReportContentType
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.model.ServiceDetail

internal fun ReportBean.toAiReportTarget(link: ReportLinkPayload): ServiceDetail {
    require(!link.reportNo.isNullOrBlank()) { "报告信息不完整" }
    // A bean with a null or blank _id passes; otherwise it must equal the link's report number.
    require(_id.isNullOrBlank() || _id == link.reportNo) { "报告编号不匹配" }
    // A null type passes and is treated like 0 further down; this range keeps the list index below
    // within 0..4.
    require(link.reportType == null || link.reportType in 0..5) { "暂不支持该报告类型" }

    return ServiceDetail().apply {
        // 直接使用链接中的完整报告编号，不对编号字符串再做处理。
        reportNo = link.reportNo
        // A blank bean orderNo also falls back to the link; the fields below fall back only when
        // null.
        orderNo = this@toAiReportTarget.orderNo?.takeIf { it.isNotBlank() } ?: link.orderNo
        licensePlateNo = this@toAiReportTarget.licensePlateNo ?: link.licensePlateNo
        vehicleName = this@toAiReportTarget.vehicleName ?: link.vehicleName
        vehicleImageUrl = this@toAiReportTarget.dashboardImgUrl ?: link.vehicleImageUrl
        mileage = this@toAiReportTarget.vehicleMileage?.toString()
        vin = this@toAiReportTarget.vin
        customerName = this@toAiReportTarget.customerName
        customerMobile = this@toAiReportTarget.customerMobile
        serviceAgentId = this@toAiReportTarget.serviceAgentId
        serviceAgentName = this@toAiReportTarget.serviceAgentName
        reportType = ReportContentType.toReportType(link.reportType)

        // A task counts as done (2) if its status flag is true or its section object exists;
        // otherwise it is 0.
        preInspectionStatus = 2.takeIf {
            this@toAiReportTarget.status?.preInspection == true || this@toAiReportTarget.preInspection != null
        } ?: 0
        inspectionStatus = 2.takeIf {
            this@toAiReportTarget.status?.inspection == true || this@toAiReportTarget.inspection != null
        } ?: 0
        constructionStatus = 2.takeIf {
            this@toAiReportTarget.status?.construction == true || this@toAiReportTarget.construction != null
        } ?: 0
        deliveryCheckStatus = 2.takeIf {
            this@toAiReportTarget.status?.deliveryCheck == true || this@toAiReportTarget.deliveryCheck != null
        } ?: 0
        samplingCheckStatus = 2.takeIf {
            this@toAiReportTarget.status?.samplingCheck == true || this@toAiReportTarget.samplingCheck != null
        } ?: 0

        // 报告类型为 0 时任一任务完成即可用，否则要求对应任务已完成。
        val statusCodes = listOf(
            preInspectionStatus,
            inspectionStatus,
            constructionStatus,
            deliveryCheckStatus,
            samplingCheckStatus
        )
        // For example, type 3 reads index 2 (constructionStatus), while type 0 or null accepts any
        // done task.
        val reportTypeIndex = link.reportType ?: 0
        val isAvailable = if (reportTypeIndex == 0) {
            statusCodes.any { it == 2 }
        } else {
            statusCodes[reportTypeIndex - 1] == 2
        }
        // Because this throws inside apply, no ServiceDetail is returned for unavailable content.
        require(isAvailable) { "该报告内容暂不可用" }
    }
}
