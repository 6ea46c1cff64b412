/*
 * Checks incoming JSON widget payloads and builds typed payload objects from them, returning null
 * on any deviation instead of throwing. Each parser first requires a JSON object limited to an
 * allowed key set. It then matches id strings against a prefix followed by exactly 26 lowercase
 * letters or digits, and applies count and length caps. The shared idList helper handles the
 * list-valued fields. The parsers keep no state and can be called in any order.
 */
package com.cyterio.inspectionkit.bi.domain

import com.google.gson.JsonElement
import com.google.gson.JsonObject

private val kDraftId = Regex("^bidraft_[0-9a-z]{26}$")

private val kDashboardId = Regex("^bidash_[0-9a-z]{26}$")

private val kChangeSetId = Regex("^bichg_[0-9a-z]{26}$")

private val kUploadId = Regex("^biupl_[0-9a-z]{26}$")

private val kWidgetDatasetId = Regex("^bids_[0-9a-z]{26}$")

/**
 * These two caps are public, unlike the other limits below.
 */
const val kBiMaxDashboardCandidates = 3

const val kBiMaxDatasetChoices = 5

private const val kMaxTitle = 100

private const val kMaxDraftsPerAdd = 20

private const val kMaxDashboardNameLength = 100

private const val kMaxProposals = 8

private fun plainObject(value: JsonElement?): JsonObject? =
    if (value != null && value.isJsonObject) value.asJsonObject else null

private fun stringOf(value: JsonElement?): String? =
    if (value != null && value.isJsonPrimitive && value.asJsonPrimitive.isString) value.asString else null

private fun idList(
    value: JsonElement?,
    pattern: Regex,
): List<String>? {
    if (value == null || !value.isJsonArray) return null
    // The null return inside the inline map lambda leaves idList itself, so a single non-string
    // element makes the whole list null.
    val ids = value.asJsonArray.map { stringOf(it) ?: return null }
    if (ids.any { !pattern.matches(it) }) return null
    // Duplicates reject the list: ["x","x"] gives a set size of 1 against a list size of 2.
    return if (ids.toSet().size == ids.size) ids else null
}

// 图表卡片:draftId 必填,title 可省
fun parseBiVisualizationWidgetPayload(value: JsonElement?): BiVisualizationWidgetPayload? {
    val obj = plainObject(value) ?: return null
    // Unknown keys reject the payload; a missing draftId fails on the next line.
    if (obj.keySet().any { it != "draftId" && it != "title" }) return null
    val draftId = stringOf(obj.get("draftId")) ?: return null
    if (!kDraftId.matches(draftId)) return null
    // An absent title is allowed, but a present JSON null title is not a string, so stringOf
    // rejects it.
    if (!obj.has("title")) return BiVisualizationWidgetPayload(draftId = draftId, title = null)
    val title = stringOf(obj.get("title")) ?: return null
    val trimmed = title.trim()
    // The length is checked after trimming, so "  Sales  " is stored as "Sales" and a
    // whitespace-only title is rejected.
    if (trimmed.isEmpty() || trimmed.length > kMaxTitle) return null
    return BiVisualizationWidgetPayload(draftId = draftId, title = trimmed)
}

// 看板选择卡:必须恰好 {draftIds[1..20], candidates[0..3]}
fun parseBiDashboardChoiceWidgetPayload(value: JsonElement?): BiDashboardChoiceWidgetPayload? {
    val obj = plainObject(value) ?: return null
    // Both keys are still required, because a missing draftIds or candidates fails the checks
    // below.
    if (obj.keySet().any { it != "draftIds" && it != "candidates" }) return null   // 字段严格集
    val draftIds = idList(obj.get("draftIds"), kDraftId) ?: return null
    if (draftIds.isEmpty() || draftIds.size > kMaxDraftsPerAdd) return null
    val candidatesEl = obj.get("candidates")
    // The size cap is checked before mapping, so at most three candidates are parsed; an empty
    // array is accepted.
    if (candidatesEl == null || !candidatesEl.isJsonArray
        || candidatesEl.asJsonArray.size() > kBiMaxDashboardCandidates
    ) return null
    val candidates = candidatesEl.asJsonArray.map { el ->
        val c = plainObject(el) ?: return null
        if (c.keySet().any { it != "dashboardId" && it != "name" }) return null    // 多余字段非法
        val did = stringOf(c.get("dashboardId")) ?: return null
        val name = stringOf(c.get("name")) ?: return null
        // Unlike title, name is not trimmed, so its length includes any surrounding whitespace.
        if (!kDashboardId.matches(did) || name.isBlank() || name.length > kMaxDashboardNameLength) return null
        BiDashboardChoiceCandidate(dashboardId = did, name = name)
    }
    // Duplicate dashboardIds reject the payload, while duplicate names are allowed.
    if (candidates.map { it.dashboardId }.toSet().size != candidates.size) return null
    return BiDashboardChoiceWidgetPayload(draftIds = draftIds, candidates = candidates)
}

// 改动卡片:恰好 {changeSetId}
fun parseBiDashboardChangesWidgetPayload(value: JsonElement?): BiDashboardChangesWidgetPayload? {
    val obj = plainObject(value) ?: return null
    // A size of one together with the required key below means exactly that key and nothing else.
    if (obj.size() != 1) return null
    val changeSetId = stringOf(obj.get("changeSetId")) ?: return null
    if (!kChangeSetId.matches(changeSetId)) return null
    return BiDashboardChangesWidgetPayload(changeSetId = changeSetId)
}

// 上传卡:恰好 {uploadId}
fun parseBiUploadWidgetPayload(value: JsonElement?): BiUploadWidgetPayload? {
    val obj = plainObject(value) ?: return null
    if (obj.size() != 1) return null
    val uploadId = stringOf(obj.get("uploadId")) ?: return null
    if (!kUploadId.matches(uploadId)) return null
    return BiUploadWidgetPayload(uploadId = uploadId)
}

// 洞察提案卡:恰好 {draftIds[1..8]}
fun parseBiInsightProposalsWidgetPayload(value: JsonElement?): BiInsightProposalsWidgetPayload? {
    val obj = plainObject(value) ?: return null
    if (obj.size() != 1) return null
    val draftIds = idList(obj.get("draftIds"), kDraftId) ?: return null
    if (draftIds.isEmpty() || draftIds.size > kMaxProposals) return null
    return BiInsightProposalsWidgetPayload(draftIds = draftIds)
}

// 数据集选择卡:恰好 {datasetIds[0..5]}
fun parseBiDatasetChoiceWidgetPayload(value: JsonElement?): BiDatasetChoiceWidgetPayload? {
    val obj = plainObject(value) ?: return null
    if (obj.size() != 1) return null
    val datasetIds = idList(obj.get("datasetIds"), kWidgetDatasetId) ?: return null
    // An empty dataset list is accepted here, unlike the draft id lists, which need at least one
    // entry.
    if (datasetIds.size > kBiMaxDatasetChoices) return null
    return BiDatasetChoiceWidgetPayload(datasetIds = datasetIds)
}
