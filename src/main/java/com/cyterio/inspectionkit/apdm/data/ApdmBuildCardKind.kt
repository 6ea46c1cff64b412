/*
 * Fixed string values for the build card kind, with `all` gathering all five into one set.
 */
package com.cyterio.inspectionkit.apdm.data

/** 构建卡片 `card` 的固定取值。 */
object ApdmBuildCardKind {
    const val Audience = "audience"
    const val CouponChoice = "coupon_choice"
    const val Messages = "messages"
    const val Campaign = "campaign"
    const val Upload = "upload"
    val all = setOf(Audience, CouponChoice, Messages, Campaign, Upload)
}
