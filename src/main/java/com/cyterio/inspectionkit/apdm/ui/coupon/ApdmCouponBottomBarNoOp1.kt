/*
 * Holds a private no-argument lambda that does nothing when invoked.
 */
package com.cyterio.inspectionkit.apdm.ui.coupon

private val ApdmCouponBottomBarNoOp1: () -> Unit = {}
