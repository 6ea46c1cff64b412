/*
 * Fixed set of timeline section kinds, each carrying a fixed Chinese title string.
 */
package com.cyterio.inspectionkit.timeline

enum class TaskTimelineSectionType(val title: String) {
    Order("车辆建单"),
    PreInspection("车辆预检"),
    Inspection("全车检测"),
    Quotation("维修报价"),
    Construction("施工反馈"),
    DeliveryCheck("交车检查"),
    OrderUpdate("订单信息"),
    OrderClose("订单关闭"),
    OrderFinish("完工交车"),
    Other("其他记录"),
}
