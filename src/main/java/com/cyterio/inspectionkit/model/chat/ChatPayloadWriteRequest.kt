/*
 * Holds the body of a chat payload write request for Gson: one required type string plus optional
 * fields for text, mentions, media, files, order and report details, platform users and
 * schema-tagged data, each null unless the caller sets it.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The class does not check which fields go with a given type, so the caller must match them. Gson
 * writes data as raw JSON, and it writes summary under the key _s, not under the property name.
 */
data class ChatPayloadWriteRequest(
    val type: String,
    val text: String? = null,
    val mentions: List<ChatMessageMention>? = null,
    val markdown: String? = null,
    val url: String? = null,
    val kind: String? = null,
    val coverUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
    val transcript: String? = null,
    val waveform: List<Float>? = null,
    val items: List<ChatMediaItem>? = null,
    val filename: String? = null,
    val mimeType: String? = null,
    val sizeInBytes: Long? = null,
    val orgId: Int? = null,
    val storeId: Int? = null,
    val orderNo: String? = null,
    val taskNo: String? = null,
    val reportNo: String? = null,
    val customerName: String? = null,
    val serviceRecordId: String? = null,
    val reportType: Int? = null,
    val serviceAgentId: Int? = null,
    val serviceAgentName: String? = null,
    val orderedAt: String? = null,
    val finishedAt: String? = null,
    val status: ChatCardStatusInfo? = null,
    val vehicle: ChatCardVehicleInfo? = null,
    val platformUserId: String? = null,
    val appId: PlatformAppId? = null,
    val appScope: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val title: String? = null,
    val phone: String? = null,
    val v: Int? = null,
    val schemaId: String? = null,
    val data: JsonElement? = null,
    @SerializedName("_s")
    val summary: String? = null
)
