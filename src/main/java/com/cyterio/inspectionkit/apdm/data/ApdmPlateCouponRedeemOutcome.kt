/*
 * Outcome strings that a single plate-coupon redemption can report.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmPlateCouponRedeemOutcome {
    const val Redeemed: String = "redeemed"
    const val Replayed: String = "replayed"
    const val Exhausted: String = "exhausted"
    const val SelectionChanged: String = "selection_changed"

    /**
     * Set of all four constants, for membership tests.
     */
    val all: Set<String> = setOf(Redeemed, Replayed, Exhausted, SelectionChanged)
}
