/*
 * Reads a plan detail id from a feed item's Gson JSON params, trying two locations in turn.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.FeedInboxItem

// Prefers params.refs.planDetailId and falls back to params.planDetail.id.
internal fun FeedInboxItem.planDetailIdOrNull(): Int? {
    // No params means no id.
    val params = params ?: return null
    // Each key is used only if it holds a JSON object, so a string or array there disables that
    // branch.
    val refs = params.get("refs")?.takeIf { it.isJsonObject }?.asJsonObject
    val planDetail = params.get("planDetail")?.takeIf { it.isJsonObject }?.asJsonObject
    // asInt throws on a non-numeric primitive such as "abc"; runCatching turns that into null, so
    // a bad refs value still falls through to planDetail.id.
    return refs
        ?.get("planDetailId")
        ?.takeIf { it.isJsonPrimitive }
        ?.let { value -> runCatching { value.asInt }.getOrNull() }
        ?: planDetail
            ?.get("id")
            ?.takeIf { it.isJsonPrimitive }
            ?.let { value -> runCatching { value.asInt }.getOrNull() }
}
