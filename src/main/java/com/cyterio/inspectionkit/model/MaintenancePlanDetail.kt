/*
 * Holds one item of a maintenance plan as mutable properties with no logic. These cover its type
 * and name, next service date or mileage, alert settings, timestamps, and who created, assigned
 * and confirmed it.
 */
package com.cyterio.inspectionkit.model

class MaintenancePlanDetail {
    var customerSignatureUnavailableReason: String? = null
    var customerSignatureUnavailableRemark: String? = null
    var confirmedAt: String? = null
    var confirmedByName: String? = null
    var createdAt: String? = null
    var createdByName: String? = null
    var updatedByName: String? = null
    var assignedToName: String? = null
    var type: String? = null
    var name: String? = null
    var nextServiceDate: String? = null
    var remark: String? = null
    var isAlertEnabled: Boolean = false
    var isAlertEnabledForCustomer: Boolean = false
    var firstAlertedAt: String? = null
    var lastAlertedAt: String? = null
    var nextAlertTime: String? = null
    var unsolvedReason: String? = null
    var updatedAt: String? = null
    var assignedAt: String? = null
    var customerSignatureImgUrl: String? = null
    /**
     * Nullable, unlike the other numbers, so a missing mileage is not read as 0.
     */
    var nextServiceMileage: Int? = null
    /**
     * Defaults to 1 rather than 0, so a new item starts in that status.
     */
    var status: Int = 1
    var id: Int = 0
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0
    var createdBy: Int = 0
    var updatedBy: Int = 0
    var assignedTo: Int = 0
    var confirmedBy: Int = 0
}
