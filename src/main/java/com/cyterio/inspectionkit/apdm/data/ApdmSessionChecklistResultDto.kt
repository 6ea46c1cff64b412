package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * `checklist` and `settled` stay as pass-through JSON inside this DTO and are exposed as objects
 * only when they are JSON objects.
 */
data class ApdmSessionChecklistResultDto(
    @SerializedName("checklist") private val checklistJson: JsonElement? = null,
    @SerializedName("settled") private val settledJson: JsonElement? = null,
    val campaign: ApdmCampaignMonitorDto? = null,
) {
    /**
     * Computed on every read, never cached; null when the field is missing, JSON null, or not a
     * JSON object.
     */
    val checklist: JsonObject? get() = checklistJson.asObjectOrNull()
    val settled: JsonObject? get() = settledJson.asObjectOrNull()
}
