/*
 * String constants for plate coupon states, compared as plain strings.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmPlateCouponState {
    const val Usable = "usable"
    const val UsedUp = "used_up"
    const val Expired = "expired"
}
