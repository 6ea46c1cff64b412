/*
 * Carries one maintenance entry's values, including next service mileage and date, and the reason
 * and remark when a customer signature is unavailable.
 */
package com.cyterio.inspectionkit.model

/**
 * All nine properties are nullable vars defaulting to null, so MaintenancePayload() builds an
 * empty instance that can be filled in later.
 */
data class MaintenancePayload(
    var name: String? = null,
    var nextServiceMileage: Int? = null,
    var nextServiceDate: String? = null,
    var type: String? = null,
    var remark: String? = null,
    var unsolvedReason: String? = null,
    var customerSignatureImgUrl: String? = null,
    var customerSignatureUnavailableReason: String? = null,
    var customerSignatureUnavailableRemark: String? = null
)
