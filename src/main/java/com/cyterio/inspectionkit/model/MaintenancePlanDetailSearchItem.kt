/*
 * Combines most of a plan detail's fields with its plan's vehicle, order and store fields in one
 * flat record. It also adds lead, source and customer-alert fields that neither MaintenancePlan
 * nor MaintenancePlanDetail holds. Unlike MaintenancePlanDetail, almost every field is nullable,
 * so a field that was never set reads as null rather than a default such as false, 0 or 1.
 */
package com.cyterio.inspectionkit.model

class MaintenancePlanDetailSearchItem {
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
    /**
     * Boolean? gives three states, true, false and unset, where MaintenancePlanDetail defaults to
     * false.
     */
    var isAlertEnabled: Boolean? = null
    var isAlertEnabledForCustomer: Boolean? = null
    var firstAlertedAt: String? = null
    var lastAlertedAt: String? = null
    var nextAlertTime: String? = null
    var updatedAt: String? = null
    var assignedAt: String? = null
    var customerSignatureImgUrl: String? = null
    var nextServiceMileage: Int? = null
    var status: Int? = null
    /**
     * id, orgId and storeId stay non-null and default to 0, so an unset one reads as 0.
     */
    var id: Int = 0
    var abnormalLevel: Int? = null
    var severityLevel: Int? = null
    var createdBy: Int? = null
    var updatedBy: Int? = null
    var assignedTo: Int? = null
    var confirmedBy: Int? = null
    var leadId: String? = null
    var isActive: Boolean? = null
    var lastAlertedAtForCustomer: String? = null
    var firstAlertedAtForCustomer: String? = null
    var nextAlertTimeForCustomer: String? = null
    var leadNo: String? = null
    var currentMileage: Int? = null
    var finishedAt: String? = null
    var customAlertSubjectName: String? = null
    var isLeadConverted: Boolean? = null
    var source: String? = null
    var serviceRecordId: String? = null
    var orderedAt: String? = null
    var vehicleFuelType: String? = null
    var orderNo: String? = null
    var taskNo: String? = null
    var vehicleModelYear: Int? = null
    var vehicleDisplacement: String? = null
    var vehicleTrimLevel: String? = null
    var vehicleBrandName: String? = null
    var vehicleModel: String? = null
    var vehicleManufacturer: String? = null
    var licensePlateNo: String? = null
    var vin: String? = null
    var sourceSaName: String? = null
    var orgId: Int = 0
    var planNo: String? = null
    var vehicleName: String? = null
    var storeId: Int = 0
    /**
     * Nullable here, although MaintenancePlan holds it as a non-null Int defaulting to 0.
     */
    var sourceSaId: Int? = null
}
