/*
 * Holds the display model for a maintenance plan, built by from(). That copy replaces null name,
 * date and creator with empty strings and formats the creation time. Two independent alert flags,
 * store and customer, drive the labels for a combined toggle and for one toggle per channel.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.ktx.toShortDateTime
import com.cyterio.inspectionkit.model.MaintenancePlanDetail

data class UIPlanItem(
    val id: Int = 0,
    val type: String? = null,
    val severityLevel: Int = 0,
    val abnormalLevel: Int = 0,
    val name: String,
    val nextMileage: Int? = null,
    val nextDate: String,
    val creator: String,
    val remark: String? = null,
    val createTime: String,
    val isAlertEnabled: Boolean = true,
    val isAlertEnabledForCustomer: Boolean = false,
) {
    /**
     * Offers to close all alerts while either flag is on. It offers to open all only when both are
     * off, so store on and customer off still gives the close-all label.
     */
    val allAlertLabel: String
        get() = if (isAlertEnabled || isAlertEnabledForCustomer) {
            "关闭所有提醒"
        } else {
            "开启所有提醒"
        }

    /**
     * True exactly when allAlertLabel is the open-all text, meaning both channels are off.
     */
    val allAlertStatus: Boolean
        get() = !isAlertEnabled && !isAlertEnabledForCustomer

    val storeAlertLabel: String
        get() = if (isAlertEnabled) {
            "关闭门店提醒"
        } else {
            "开启门店提醒"
        }

    val customerAlertLabel: String
        get() = if (isAlertEnabledForCustomer) {
            "关闭客户提醒"
        } else {
            "开启客户提醒"
        }

    companion object {
        /**
         * The plan's nextServiceMileage and remark stay nullable. Its createdAt is shortened by
         * toShortDateTime.
         */
        fun from(detail: MaintenancePlanDetail): UIPlanItem {
            return UIPlanItem(
                id = detail.id,
                type = detail.type,
                severityLevel = detail.severityLevel,
                abnormalLevel = detail.abnormalLevel,
                name = detail.name ?: "",
                nextMileage = detail.nextServiceMileage,
                nextDate = detail.nextServiceDate ?: "",
                creator = detail.createdByName ?: "",
                createTime = detail.createdAt.toShortDateTime(),
                remark = detail.remark,
                isAlertEnabled = detail.isAlertEnabled,
                isAlertEnabledForCustomer = detail.isAlertEnabledForCustomer
            )
        }
    }
}
