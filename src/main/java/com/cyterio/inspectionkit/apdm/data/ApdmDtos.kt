/*
 * Holds plate coupon batch limits and a Gson object-unwrapping helper.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** 车牌批量发券上限：单批最多券数与行数。 */
const val kApdmPlateCouponBatchMaxCoupons: Int = 50
const val kApdmPlateCouponBatchMaxLines: Int = 20

/**
 * Null, arrays, primitives and JsonNull all yield null.
 */
internal fun JsonElement?.asObjectOrNull(): JsonObject? = this?.takeIf { it.isJsonObject }?.asJsonObject
