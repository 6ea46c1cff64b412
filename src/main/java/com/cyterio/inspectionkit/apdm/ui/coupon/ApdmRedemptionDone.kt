/*
 * Pairs the redemption time, kept as a String, with the batch redeem result lines.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

import com.cyterio.inspectionkit.apdm.data.ApdmPlateCouponBatchRedeemLineDto

data class ApdmRedemptionDone(val redeemedAt: String, val lines: List<ApdmPlateCouponBatchRedeemLineDto>)
