/*
 * Phases of the redemption screen; Scan is the default in ApdmCouponRedemptionState.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

enum class ApdmRedemptionPhase { Scan, Reading, Ready, Redeeming, Done, Unsure }
