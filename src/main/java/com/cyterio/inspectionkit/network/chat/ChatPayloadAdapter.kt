/*
 * Converts chat payloads between Gson JSON trees and the ChatPayload variants. Reading picks the
 * variant from the "type" string, gives many missing strings "" and a few missing numbers 0, and
 * uses the Gson context for lists, cards and contact app ids. Writing turns Empty into an empty
 * object, returns the stored raw object for Unknown and Notification, and lets the context
 * serialize every other variant.
 */
package com.cyterio.inspectionkit.network.chat

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.model.chat.ChatCardStatusInfo
import com.cyterio.inspectionkit.model.chat.ChatCardVehicleInfo
import com.cyterio.inspectionkit.model.chat.ChatMediaItem
import com.cyterio.inspectionkit.model.chat.ChatMessageMention
import com.cyterio.inspectionkit.model.chat.ChatPayload
import com.cyterio.inspectionkit.model.chat.PlatformAppId
import java.lang.reflect.Type

// ─── ChatPayload 序列化 / 反序列化 adapter ───────────────────────

internal class ChatPayloadAdapter : JsonDeserializer<ChatPayload>, JsonSerializer<ChatPayload> {

    /**
     * Optional fields keep null when absent, such as Media width or Audio transcript, while fields
     * given a fallback become "" or 0.
     */
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        ctx: JsonDeserializationContext
    ): ChatPayload {
        // A null element yields Empty before any field is read.
        val obj = json?.asJsonObject ?: return ChatPayload.Empty
        // With no type string the value is "", which the when maps to Empty, so {"text":"hi"}
        // without a type is read as Empty and its text is dropped.
        val type = obj.string("type") ?: ""
        // The "_s" value is passed as the summary of every variant except Empty.
        val seq = obj.string("_s")

        // Matching is on the exact, case-sensitive string. For mentions, items and waveform, an
        // absent or JSON-null list becomes an empty list, and each anonymous TypeToken keeps the
        // List element type that erasure would lose. The three card types share TaskCard and keep
        // type to tell them apart; any other string becomes Unknown holding the whole object.
        return when (type) {
            "" -> ChatPayload.Empty

            "text" -> ChatPayload.Text(
                text = obj.string("text") ?: "",
                mentions = obj.get("mentions")?.takeIf { !it.isJsonNull }
                    ?.let { ctx.deserialize<List<ChatMessageMention>>(it, object : TypeToken<List<ChatMessageMention>>() {}.type) }
                    ?: emptyList(),
                summary = seq,
            )

            "markdown" -> ChatPayload.Markdown(
                markdown = obj.string("markdown") ?: "",
                mentions = obj.get("mentions")?.takeIf { !it.isJsonNull }
                    ?.let { ctx.deserialize<List<ChatMessageMention>>(it, object : TypeToken<List<ChatMessageMention>>() {}.type) }
                    ?: emptyList(),
                summary = seq,
            )

            "medias" -> {
                val items = obj.get("items")?.takeIf { !it.isJsonNull }
                    ?.let { ctx.deserialize<List<ChatMediaItem>>(it, object : TypeToken<List<ChatMediaItem>>() {}.type) }
                    ?: emptyList()
                ChatPayload.Medias(items = items, summary = seq)
            }

            "audio" -> {
                // Numbers are read as Float, so [0.5,1] gives 0.5f and 1.0f.
                val waveform: List<Float> = obj.get("waveform")?.takeIf { !it.isJsonNull }
                    ?.let { ctx.deserialize<List<Float>>(it, object : TypeToken<List<Float>>() {}.type) }
                    ?: emptyList()
                // Missing url and durationMs become "" and 0 here, whereas Media below leaves
                // width, height and durationMs null.
                ChatPayload.Audio(
                    url = obj.string("url") ?: "",
                    durationMs = obj.long_("durationMs") ?: 0,
                    transcript = obj.string("transcript"),
                    waveform = waveform,
                    summary = seq,
                )
            }

            "media" -> ChatPayload.Media(
                kind = obj.string("kind") ?: "",
                url = obj.string("url") ?: "",
                coverUrl = obj.string("coverUrl"),
                width = obj.int_("width"),
                height = obj.int_("height"),
                durationMs = obj.long_("durationMs"),
                summary = seq,
            )

            "file" -> ChatPayload.File(
                url = obj.string("url") ?: "",
                filename = obj.string("filename") ?: "",
                mimeType = obj.string("mimeType") ?: "",
                sizeInBytes = obj.long_("sizeInBytes") ?: 0,
                summary = seq,
            )

            "notification" -> ChatPayload.Notification(
                notificationType = obj.string("notificationType") ?: "",
                raw = obj,
                summary = seq,
            )

            "report_card", "order_card", "service_record_card" -> ChatPayload.TaskCard(
                type = type,
                orgId = obj.int_("orgId") ?: 0,
                storeId = obj.int_("storeId") ?: 0,
                orderNo = obj.string("orderNo") ?: "",
                taskNo = obj.string("taskNo"),
                reportNo = obj.string("reportNo"),
                customerName = obj.string("customerName"),
                serviceRecordId = obj.string("serviceRecordId"),
                reportType = obj.int_("reportType"),
                serviceAgentId = obj.int_("serviceAgentId"),
                serviceAgentName = obj.string("serviceAgentName"),
                orderedAt = obj.string("orderedAt"),
                finishedAt = obj.string("finishedAt"),
                status = ctx.deserialize<ChatCardStatusInfo>(obj.get("status"), ChatCardStatusInfo::class.java),
                vehicle = ctx.deserialize<ChatCardVehicleInfo>(obj.get("vehicle"), ChatCardVehicleInfo::class.java),
                summary = seq,
            )

            "contact_card" -> ChatPayload.ContactCard(
                platformUserId = obj.string("platformUserId") ?: "",
                appId = ctx.deserialize(obj.get("appId"), PlatformAppId::class.java),
                appScope = obj.string("appScope") ?: "",
                name = obj.string("name") ?: "",
                avatar = obj.string("avatar"),
                title = obj.string("title"),
                phone = obj.string("phone"),
                summary = seq,
            )

            "extended_json" -> ChatPayload.ExtendedJson(
                v = obj.int_("v") ?: 0,
                schemaId = obj.string("schemaId") ?: "",
                data = obj.get("data"),
                summary = seq,
            )

            else -> ChatPayload.Unknown(type = type, raw = obj, summary = seq)
        }
    }

    /**
     * Empty written as {} reads back as Empty because it has no type. Unknown and Notification
     * write back the exact object read in deserialize, including fields no variant models.
     */
    override fun serialize(
        src: ChatPayload?,
        typeOfSrc: Type?,
        ctx: JsonSerializationContext
    ): JsonElement {
        // Other variants go through the context by their runtime class, so their JSON shape
        // follows that class's fields and the Gson setup.
        val element: JsonElement = when (src) {
            null, ChatPayload.Empty -> JsonObject()
            is ChatPayload.Unknown -> src.raw
            is ChatPayload.Notification -> src.raw
            else -> ctx.serialize(src)
        }
        // For Unknown and Notification this is the payload's own JsonObject, not a copy, so
        // editing the result edits the payload.
        return element
    }
}
