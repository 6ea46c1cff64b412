package com.cyterio.inspectionkit.model.ui

/**
 * id is always 0, and a null currentMileage becomes 0. Details keep their order.
 */
fun UIMaintenancePlanGroup.toUIVehiclePlan(): UIVehiclePlan {
    return UIVehiclePlan(
        id = 0,
        planNo = this.planNo,
        vehicleName = this.vehicleName,
        time = this.orderedAt,
        orderNo = this.orderNo,
        customer = this.sourceSaName,
        mileage = this.currentMileage ?: 0,
        licensePlateNo = this.licensePlateNo,
        plans = details.map { it.toUIPlanItem() }
    )
}
