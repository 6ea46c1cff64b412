/*
 * Converts a possibly null Gson object into a RewardFeedPayload, tolerating missing or mistyped
 * fields. Amount and balance are read from the root first, then from a nested transaction object.
 * If neither has them, they default to 0.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui.messagebody

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.math.RoundingMode

fun JsonObject?.toRewardFeedPayload(): RewardFeedPayload {
    val root = this ?: JsonObject()
    // Of the three keys, the first one that holds an object wins, and the others are ignored.
    val accountTx = root.objectOrNull("accountTx")
        ?: root.objectOrNull("memberAccountTx")
        ?: root.objectOrNull("tx")

    // Fallback happens only on null, so an explicit root amount of 0 still wins over the nested
    // value.
    return RewardFeedPayload(
        amount = root.longOrNull("amount") ?: accountTx.longOrNull("amount") ?: 0L,
        balance = root.longOrNull("balance") ?: accountTx.longOrNull("balance") ?: 0L,
        transactions = root.arrayOrNull("transactions")
            ?.mapNotNull { element ->
                element.takeIf(JsonElement::isJsonObject)
                    ?.asJsonObject
                    ?.toRewardFeedTransaction()
            }
            .orEmpty()
    )
}

private fun JsonObject.toRewardFeedTransaction(): RewardFeedTransaction {
    return RewardFeedTransaction(
        id = stringOrNull("id").orEmpty(),
        txCategory = stringOrNull("txCategory"),
        txType = stringOrNull("txType"),
        amount = longOrNull("amount") ?: 0L,
        remark = stringOrNull("remark"),
        extra = stringOrNull("extra")
    )
}

private fun JsonObject?.objectOrNull(name: String): JsonObject? {
    return this?.get(name)?.takeIf(JsonElement::isJsonObject)?.asJsonObject
}

private fun JsonObject?.arrayOrNull(name: String): JsonArray? {
    return this?.get(name)?.takeIf(JsonElement::isJsonArray)?.asJsonArray
}

private fun JsonObject?.stringOrNull(name: String): String? {
    return this?.get(name)
        ?.takeIf(JsonElement::isJsonPrimitive)
        ?.let { runCatching { it.asString }.getOrNull() }
        ?.takeIf(String::isNotBlank)
}

private fun JsonObject?.longOrNull(name: String): Long? {
    return this?.get(name)?.takeIf(JsonElement::isJsonPrimitive)?.let {
        // Numeric or numeric-string values are rounded half-up, so 12.5 gives 13 and "12.4" gives
        // 12. Non-numeric text, booleans and values beyond the Long range throw, which yields
        // null.
        runCatching { it.asBigDecimal.setScale(0, RoundingMode.HALF_UP).longValueExact() }.getOrNull()
    }
}
