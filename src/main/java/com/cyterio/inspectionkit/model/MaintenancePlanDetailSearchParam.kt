/*
 * Carries optional filters for a maintenance plan detail search; every property defaults to null,
 * so a caller fills in only the filters it needs. Range properties bound the created time, next
 * service mileage and next service date, while list properties such as defectiveLevel and status
 * hold several values at once.
 */
package com.cyterio.inspectionkit.model

/**
 * As a data class with var properties, instances compare by value and can be changed in place or
 * derived with copy().
 */
data class MaintenancePlanDetailSearchParam(
    // 任意关键字：匹配编号、车牌号、VIN 等
    var keyword: String? = null,
    /**
     * 工单编号
     */
    var orderNo: String? = null,
    /**
     * 任务单号
     */
    var taskNo: String? = null,
    /**
     * 服务编号
     */
    var serviceRecordId: String? = null,
    /**
     * 车牌
     */
    var licensePlateNo: String? = null,
    /**
     * 车架号 vin
     */
    var vin: String? = null,
    /**
     * 来源顾问
     */
    var sourceSaId: Int? = null,
    /**
     * 来源顾问名称
     */
    var sourceSaName: String? = null,
    /**
     * RFC3339 字符串范围
     */
    var createdAt: Range<String>? = null,

    /**
     * 预警提醒状态
     */
    var isActive: Boolean? = null,

    /**
     * 是否启用保养提醒
     */
    var isAlertEnabled: Boolean? = null,


    /**
     * 是否启用客户提醒
     */
    var isAlertEnabledForCustomer: Boolean? = null,

    /**
     * 预警类型
     */
    var subject: String? = null,

    /**
     * 预警等级列表
     */
    var defectiveLevel: List<Int>? = null,

    /**
     * 预计下次保养公里数范围
     */
    var nextServiceMileage: Range<Int>? = null,

    /**
     * 预计下次保养时间范围
     */
    var nextServiceDate: Range<String>? = null,

    // 状态：待处理或已跟进
    var status: List<Int>? = null,
    /**
     * 线索认领信息覆盖情况
     */
    var leadCoverage: String? = null,

    /**
     * 是否转化为线索
     */
    var leadConverted: Boolean? = null


) {}
