/*
 * Routes coupon scan results from the shared bridge into navigation.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.apdm.domain.ApdmCouponScanBridge

/** 持续收集待处理的扫码结果，并逐个打开核销界面。 */
internal suspend fun observePendingCouponScans(navigator: PrilevioAiNavigatorScope) {
    // Scans are handled in order, and each navigation call finishes before the next scan is taken.
    ApdmCouponScanBridge.pending.collect { scan ->
        navigator.openApdmCouponRedemption(scan)
    }
}
