/*
 * Defines three picker kinds, each pairing a display title with a payload type tag.
 */
package com.cyterio.inspectionkit.view_model

enum class ChatTaskCardPickerType(val title: String, val payloadType: String) {
    Order("选择工单", "order_card"),
    ServiceRecord("选择服务记录", "service_record_card"),
    Report("选择报告", "report_card")
}
