/*
 * Connects a permission check to barcode scanning: when the permission is reported granted, the
 * listener launches the injected activity result launcher with scan options.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import androidx.activity.compose.ManagedActivityResultLauncher

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.cyterio.inspectionkit.activity.ScanQRCodeActivity
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener

class ApdmCouponScanPermissionListener internal constructor(private val scanner: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>) : PermissionCheckListener {
    override fun onGranted() {
        // Orientation is left unlocked so the scanner can rotate, and ScanQRCodeActivity serves as
        // the capture screen that shows the prompt.
        scanner.launch(ScanOptions().setPrompt("扫描客户优惠券").setOrientationLocked(false).setCaptureActivity(ScanQRCodeActivity::class.java))
    }
}
