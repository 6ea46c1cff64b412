package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

/**
 * One APDM plate-coupon catalog line.
 */
data class ApdmPlateCouponItemDto(
    val label: String,
    val benefit: JsonObject,
    val qty: Int,
    val qtyUnit: String? = null,
    val itemId: String,
    val remainingQty: Int,
    val redeemedQty: Int,
    val nextCouponId: String? = null,
    val claimableCouponIds: List<String>? = null,
)
