/*
 * Parses a transaction's extra JSON into a typed detail, picking the variant from the root type
 * field and reading a nested object chosen by that type. Blank input, bad JSON, a non-object root,
 * an unknown type or a missing nested object all yield null instead of throwing.
 */
@file:JvmName("RewardTransactionDetailParserKt")

package com.cyterio.inspectionkit.composeUI.reward.data

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.composeUI.reward.model.RewardTransactionDetail

fun parseRewardTransactionDetail(extra: String?): RewardTransactionDetail? {
    if (extra.isNullOrBlank()) return null
    val root = runCatching { JsonParser.parseString(extra).asJsonObject }.getOrNull() ?: return null
    return when (root.string("type")) {
        "productReferral", "productReferralRevoke" -> {
            val detail = root.childObject("productReferral") ?: return null
            RewardTransactionDetail.ProductReferral(
                licensePlateNo = detail.string("licensePlateNo"),
                vehicleName = detail.string("vehicleName"),
                subject = detail.string("subject"),
                productName = detail.string("productName"),
                qty = detail.intValue("qty")
            )
        }
        "campaignReward" -> root.childObject("campaignReward")?.toCampaignDetail()
        "campaignRewardShare" -> root.childObject("campaignRewardShare")?.toCampaignDetail()
        else -> null
    }
}

private fun JsonObject.toCampaignDetail(): RewardTransactionDetail.Campaign =
    RewardTransactionDetail.Campaign(
        campaignName = string("campaignName"),
        licensePlateNo = string("licensePlateNo")
    )

private fun JsonObject.childObject(name: String): JsonObject? =
    get(name)?.takeIf { it.isJsonObject }?.asJsonObject

/**
 * Blank strings and non-primitive values both become null; for example, "" and {} each give null.
 */
private fun JsonObject.string(name: String): String? =
    get(name)?.takeIf { it.isJsonPrimitive }?.runCatching { asString }?.getOrNull()?.takeIf { it.isNotBlank() }

/**
 * A non-numeric primitive such as "abc" makes asInt throw, and runCatching turns that into null.
 */
private fun JsonObject.intValue(name: String): Int? =
    get(name)?.takeIf { it.isJsonPrimitive }?.runCatching { asInt }?.getOrNull()
