/*
 * Click handler that triggers onShareQrCode on the given callbacks.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal class ShareQrCodeAction(
    private val callbacks: OrderDetailCallbacks
) : () -> Unit {
    override fun invoke() {
        callbacks.onShareQrCode()
    }
}
