/*
 * Holds one coupon line: label, raw benefit JSON, quantity and unit.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonObject

data class MarketingFollowupCouponItem(
    val label: String,
    val benefit: JsonObject?,
    val qty: String,
    val qtyUnit: String?
)
