/*
 * An immutable request body for a service plan: order number, service type, next service mileage
 * and date, name, remark, and two alert switches.
 */
package com.cyterio.inspectionkit.model

/**
 * Every property defaults to null, so a caller can build one with only the fields it sets.
 */
data class AddOrUpdatePlanPayload(
    /**
     * 工单号
     */
    val orderNo: String? = null,

    /**
     * 保养类型
     */
    val type: String? = null,

    /**
     * 下次保养里程
     */
    val nextServiceMileage: Int? = null,

    /**
     * 下次保养日期
     */
    val nextServiceDate: String? = null,

    /**
     * 名称
     */
    val name: String? = null,

    /**
     * 备注
     */
    val remark: String? = null,

    /**
     * 是否开启提醒
     */
    val alertEnabled: Boolean? = null,

    /**
     * 是否提醒客户
     */
    val alertEnabledForCustomer: Boolean? = null
)
