/*
 * Turns a nullable maintenance plan search item into a non-null UI model, then derives the alert
 * toggle labels and a plan-list row from it. from() replaces missing text with an empty string,
 * missing levels with 0 and missing alert flags with false. Mileage, lead id and lead number stay
 * nullable. The label getters read only the two alert flags, and toUIPlanItem reshapes the same
 * fields, formatting createdAt with toShortDateTime.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.ktx.toShortDateTime
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchItem

/**
 * UI 层维护计划详情
 * @param leadId 线索 id
 * @param leadNo 线索编号
 * @param isLeadConverted 是否在线索管理中
 */
data class UIMaintenancePlanDetail(
    val id: Int,
    val planNo: String,
    val orderNo: String,
    val type: String,
    val name: String,
    val abnormalLevel: Int,
    val severityLevel: Int,
    val nextServiceMileage: Int?,
    val nextServiceDate: String,
    val nextAlertTime: String,
    val nextAlertTimeForCustomer: String,
    val remark: String,
    val createdAt: String,
    val createdByName: String,
    val isAlertEnabled: Boolean,
    val isAlertEnabledForCustomer: Boolean,
    val leadId: String?,
    val leadNo: String?,
    val isLeadConverted: Boolean,
) {
    companion object {
        /**
         * The name falls back to customAlertSubjectName, and to an empty string only if both are
         * null.
         */
        fun from(item: MaintenancePlanDetailSearchItem) = UIMaintenancePlanDetail(
            id = item.id,
            planNo = item.planNo ?: "",
            orderNo = item.orderNo ?: "",
            type = item.type ?: "",
            name = item.name ?: item.customAlertSubjectName ?: "",
            abnormalLevel = item.abnormalLevel ?: 0,
            severityLevel = item.severityLevel ?: 0,
            nextServiceMileage = item.nextServiceMileage,
            nextServiceDate = item.nextServiceDate ?: "",
            nextAlertTime = item.nextAlertTime ?: "",
            nextAlertTimeForCustomer = item.nextAlertTimeForCustomer ?: "",
            remark = item.remark ?: "",
            createdAt = item.createdAt ?: "",
            createdByName = item.createdByName ?: "",
            isAlertEnabled = item.isAlertEnabled ?: false,
            isAlertEnabledForCustomer = item.isAlertEnabledForCustomer ?: false,
            leadId = item.leadId,
            leadNo = item.leadNo,
            // isLeadConverted 为 true 或 leadId 不为空即视为已转化
            isLeadConverted = item.isLeadConverted == true || !item.leadId.isNullOrBlank(),
        )
    }

    /**
     * The "turn all off" label shows when either alert is on. For example, store on and customer
     * off gives the "turn all off" label.
     */
    val allAlertLabel: String
        get() = if (isAlertEnabled || isAlertEnabledForCustomer) {
            "关闭所有提醒"
        } else {
            "开启所有提醒"
        }

    /**
     * This is true only when both alerts are off, which is the negation of the condition
     * allAlertLabel uses. Store on and customer off gives false.
     */
    val allAlertStatus: Boolean
        get() = !isAlertEnabled && !isAlertEnabledForCustomer

    /**
     * This depends only on the store flag, so it can read "turn off" while the customer label
     * reads "turn on".
     */
    val storeAlertLabel: String
        get() = if (isAlertEnabled) "关闭门店提醒" else "开启门店提醒"

    /**
     * This mirrors storeAlertLabel but reads only the customer flag.
     */
    val customerAlertLabel: String
        get() = if (isAlertEnabledForCustomer) "关闭客户提醒" else "开启客户提醒"

    /**
     * The plan as a row of a vehicle's plan list.
     */
    fun toUIPlanItem() = UIPlanItem(
        id = id,
        type = type,
        severityLevel = severityLevel,
        abnormalLevel = abnormalLevel,
        name = name,
        nextMileage = nextServiceMileage,
        nextDate = nextServiceDate,
        creator = createdByName,
        remark = remark,
        createTime = createdAt.toShortDateTime(),
        isAlertEnabled = isAlertEnabled,
        isAlertEnabledForCustomer = isAlertEnabledForCustomer
    )
}
