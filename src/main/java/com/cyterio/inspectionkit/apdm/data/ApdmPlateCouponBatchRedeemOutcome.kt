/*
 * Outcome strings that a batch plate-coupon redemption can report.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmPlateCouponBatchRedeemOutcome {
    const val Redeemed: String = "redeemed"
    const val Replayed: String = "replayed"
    const val Changed: String = "changed"

    /**
     * Set of the three constants, for membership tests.
     */
    val all: Set<String> = setOf(Redeemed, Replayed, Changed)
}
