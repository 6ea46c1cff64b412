/*
 * Reads a campaign id from the apdmReport object in message params. It returns null unless storeId
 * parses as a Long equal to the current store.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.google.gson.JsonObject

fun globalMessageApdmReportCampaignId(
    params: JsonObject?,
    currentStoreId: Long?,
): String? {
    // Null params, or a missing or non-object apdmReport, returns null.
    val report = params?.get("apdmReport")
        ?.takeIf { it.isJsonObject }
        ?.asJsonObject
        ?: return null
    // runCatching turns a non-numeric storeId into null. A null currentStoreId never matches,
    // because linkedStoreId is non-null.
    val linkedStoreId = report.get("storeId")
        ?.takeIf { it.isJsonPrimitive }
        ?.let { runCatching { it.asLong }.getOrNull() }
        ?: return null
    // Only links for the currently selected store resolve to a campaign
    if (linkedStoreId != currentStoreId) return null
    // A numeric campaignId comes back as its string form.
    return report.get("campaignId")
        ?.takeIf { it.isJsonPrimitive }
        ?.let { runCatching { it.asString }.getOrNull() }
}
