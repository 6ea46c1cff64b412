/*
 * Callback that triggers the activity's QR code scan when invoked.
 */
package com.cyterio.inspectionkit.activity

private class MainActivityStartQrCodeScan(
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        mainActivity.startQrCodeScan()
    }
}
