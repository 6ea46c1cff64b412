/*
 * Click handler that asks for this vehicle's subscription QR code by passing its license plate
 * number to the callback.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.model.ui.VehicleSection

private class SubscriptionQrAction(
    private val onShowSubscriptionQrCode: (String) -> Unit,
    private val vehicle: VehicleSection
) : () -> Unit {
    override fun invoke() {
        onShowSubscriptionQrCode(vehicle.licensePlateNo)
    }
}
