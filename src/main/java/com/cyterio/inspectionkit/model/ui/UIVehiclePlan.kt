/*
 * Flattens a MaintenancePlan into display-ready fields and converts each of its details into a
 * UIPlanItem entry.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.ktx.toShortDateTime
import com.cyterio.inspectionkit.model.MaintenancePlan

data class UIVehiclePlan(
    val id: Int = 0,
    val planNo: String = "",
    val vehicleName: String = "",
    val orderAt: String = "",
    val sourceSaName: String = "",
    val currentMileage: Int = 0,
    val orderNo: String = "",
    val licensePlateNo: String = "",
    val items: List<UIPlanItem> = listOf()
) {
    companion object {
        fun from(item: MaintenancePlan): UIVehiclePlan {
            // Null text fields become empty strings and null details become an empty list;
            // vehicleName joins brand and model, so a null brand with model X5 gives ·X5, and both
            // null give ·.
            return UIVehiclePlan(
                item.id,
                item.planNo ?: "",
                "${item.vehicleBrandName ?: "·"}${item.vehicleModel ?: ""}",
                item.orderedAt.toShortDateTime(),
                item.sourceSaName ?: "",
                item.currentMileage,
                item.orderNo ?: "",
                item.licensePlateNo ?: "",
                item.details?.map { UIPlanItem.from(it) } ?: listOf()
            )
        }
    }
}
