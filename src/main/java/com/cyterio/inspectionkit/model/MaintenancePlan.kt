/*
 * Holds one maintenance plan's vehicle, order and store data plus its detail items, as plain
 * mutable properties with no logic. Instances start empty and are filled by assignment.
 */
package com.cyterio.inspectionkit.model

class MaintenancePlan {
    var remark: String? = null
    var serviceRecordId: String? = null
    var taskNo: String? = null
    var orderNo: String? = null
    var orderedAt: String? = null
    var finishedAt: String? = null
    /**
     * Non-null numbers default to 0, so an unset value reads the same as a real zero.
     */
    var currentMileage: Int = 0
    var sourceSaName: String? = null
    var vehicleManufacturer: String? = null
    var vehicleBrandName: String? = null
    var vehicleModel: String? = null
    var vehicleTrimLevel: String? = null
    var vehicleDisplacement: String? = null
    var vehicleFuelType: String? = null
    var vehicleModelYear: Int = 0
    var vehicleName: String? = null
    var id: Int = 0
    var planNo: String? = null
    var vin: String? = null
    var licensePlateNo: String? = null
    var isActive: Boolean = false
    var orgId: Int = 0
    var storeId: Int = 0
    var sourceSaId: Int = 0
    var createdAt: String? = null
    /**
     * Null when no details were set, which differs from an empty list.
     */
    var details: List<MaintenancePlanDetail>? = null
}
