/*
 * Flattens a maintenance plan group into one vehicle plan, and turns each detail into a list row.
 */
package com.cyterio.inspectionkit.model.ui

fun UIMaintenancePlanGroup.toUIVehiclePlan(): UIVehiclePlan {
    // The id is always 0, and a null currentMileage becomes 0.
    return UIVehiclePlan(
        id = 0,
        planNo = this.planNo,
        vehicleName = this.vehicleName,
        orderAt = this.orderedAt,
        orderNo = this.orderNo,
        sourceSaName = this.sourceSaName,
        currentMileage = this.currentMileage ?: 0,
        licensePlateNo = this.licensePlateNo,
        items = details.map { it.toUIPlanItem() }
    )
}
