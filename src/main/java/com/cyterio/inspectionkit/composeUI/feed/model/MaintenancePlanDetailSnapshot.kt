/*
 * Holds one maintenance plan detail as an immutable value. Every field has a default, so it can be
 * built with no arguments. Optional text uses null, and other fields fall back to 0, "" or false.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * Equality, hashCode and copy cover all constructor fields. Dates and alert times stay as unparsed
 * strings.
 */
data class MaintenancePlanDetailSnapshot(
    val id: Int = 0,
    val name: String = "",
    val type: String = "",
    val customAlertSubjectName: String? = null,
    val customLabel: String? = null,
    val abnormalLevel: Int = 0,
    val severityLevel: Int = 0,
    val nextServiceMileage: Int = 0,
    val nextServiceDate: String = "",
    val status: Int = 0,
    val isAlertEnabled: Boolean = false,
    val nextAlertTime: String? = null,
    val isAlertEnabledForCustomer: Boolean = false,
    val nextAlertTimeForCustomer: String? = null,
    val remark: String? = null,
    val unsolvedReason: String? = null,
    val customerSignatureImgUrl: String? = null,
    val customerSignatureUnavailableReason: String? = null,
    val customerSignatureUnavailableRemark: String? = null
)
