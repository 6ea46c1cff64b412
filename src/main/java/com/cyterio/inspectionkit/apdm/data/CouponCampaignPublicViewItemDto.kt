/*
 * Item with a label, a JSON benefit, a quantity and an optional quantity unit.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

data class CouponCampaignPublicViewItemDto(
    val label: String,
    val benefit: JsonObject,
    val qty: Int,
    val qtyUnit: String? = null,
)
