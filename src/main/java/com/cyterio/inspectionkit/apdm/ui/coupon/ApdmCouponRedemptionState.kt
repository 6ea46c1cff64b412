/*
 * Immutable snapshot of the coupon redemption screen; its defaults mean the Scan phase, no coupon,
 * no picks, no done result, unchanged, and no error.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponItemsResultDto

data class ApdmCouponRedemptionState(
    val phase: ApdmRedemptionPhase = ApdmRedemptionPhase.Scan,
    val coupon: ApdmPlateCouponItemsResultDto? = null,
    val picks: Map<String, Int> = emptyMap(),
    val done: ApdmRedemptionDone? = null,
    val changed: Boolean = false,
    val error: String? = null,
)
