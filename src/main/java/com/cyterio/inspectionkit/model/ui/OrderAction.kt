/*
 * Closed set of screen actions, where every object here passes null, so value is null for each.
 */
package com.cyterio.inspectionkit.model.ui

/**
 * Being sealed, a when over OrderAction can be exhaustive without an else branch.
 */
sealed class OrderAction(val value: String? = null) {
    data object OnBack : OrderAction(null)
    data object PreviewOrder : OrderAction(null)
    data object UpdateOrder : OrderAction(null)
    data object ScanVIN: OrderAction(null)
    data object ScanLicensePlate: OrderAction(null)
    data object AddPhoto : OrderAction(null)
    data object DashImage: OrderAction(null)
    data object ChooseVehicle : OrderAction(null)
    data object FacedRecord: OrderAction(null)
    data object TroubleCode: OrderAction(null)
    data object ServiceSubject: OrderAction(null)
}
