/*
 * Builds one UI group from a list of maintenance plan detail search items. The header fields come
 * from the first item only, and each item becomes a detail row through
 * UIMaintenancePlanDetail.from. Nullable source strings are flattened to empty strings, while
 * model year and mileage stay nullable.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchItem

data class UIMaintenancePlanGroup(
    val key: String,
    val orderNo: String,
    val taskNo: String,
    val serviceRecordId: String,
    val planNo: String,
    val licensePlateNo: String,
    val vin: String,
    val vehicleName: String,
    val vehicleBrandName: String,
    val vehicleModel: String,
    val vehicleModelYear: Int?,
    val vehicleDisplacement: String,
    val vehicleFuelType: String,
    val currentMileage: Int?,
    val createdAt: String,
    val orderedAt: String,
    val finishedAt: String,
    val sourceSaName: String,
    val details: List<UIMaintenancePlanDetail>
) {
    companion object {
        fun from(items: List<MaintenancePlanDetailSearchItem>): UIMaintenancePlanGroup {
            // The list must not be empty, because first() throws on an empty list. Header values
            // on later items are ignored.
            val first = items.first()
            // Group key falls back from order number to plan number to the item id
            val orderNo = first.orderNo ?: first.planNo ?: "maintenance-${first.id}"
            // A null vehicleName falls back to brand and model joined by a space, skipping nulls:
            // brand "X" with a null model gives "X", and both null gives "". A model year of zero
            // or below becomes null.
            return UIMaintenancePlanGroup(
                key = orderNo,
                orderNo = first.orderNo.orEmpty(),
                taskNo = first.taskNo.orEmpty(),
                serviceRecordId = first.serviceRecordId.orEmpty(),
                planNo = first.planNo.orEmpty(),
                licensePlateNo = first.licensePlateNo.orEmpty(),
                vin = first.vin.orEmpty(),
                vehicleName = first.vehicleName
                    ?: listOfNotNull(first.vehicleBrandName, first.vehicleModel).joinToString(" "),
                vehicleBrandName = first.vehicleBrandName.orEmpty(),
                vehicleModel = first.vehicleModel.orEmpty(),
                vehicleModelYear = first.vehicleModelYear?.takeIf { it > 0 },
                vehicleDisplacement = first.vehicleDisplacement.orEmpty(),
                vehicleFuelType = first.vehicleFuelType.orEmpty(),
                currentMileage = first.currentMileage,
                createdAt = first.createdAt.orEmpty(),
                orderedAt = first.orderedAt.orEmpty(),
                finishedAt = first.finishedAt.orEmpty(),
                sourceSaName = first.sourceSaName.orEmpty(),
                details = items.map(UIMaintenancePlanDetail::from)
            )
        }
    }
}
