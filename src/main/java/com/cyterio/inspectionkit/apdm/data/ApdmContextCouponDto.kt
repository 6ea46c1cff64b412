/*
 * Coupon entry with a status string; redeemedAt is nullable.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmContextCouponDto(
  val id: String,
  val label: String,
  val status: String,
  val redeemedAt: String? = null,
)
