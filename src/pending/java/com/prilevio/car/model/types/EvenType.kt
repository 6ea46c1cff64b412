package com.prilevio.car.model.types

/**
 * Each event type is a hundreds code, and EventSubType codes sit inside that hundred, e.g. 201
 * under 200.
 */
object EvenType {

    const val System = 0
    //开始新工单
    const val Creation = 100
    //检查登记事件
    const val Inspection = 200
    //报价流程事件
    const val Quotation = 300
    //施工作业流程事件
    const val Construction = 400
    //检查诊断流程事件
    const val Diagnostic = 500
    const val Completion = 600

    // 交车检查
    const val DeliveryCheck = 800

    //预检服务,interior decoration 内饰检查
    const val PreInspection = 700
}
