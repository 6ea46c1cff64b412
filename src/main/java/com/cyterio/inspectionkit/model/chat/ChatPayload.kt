/*
 * Models each kind of chat message body as one subtype of a sealed hierarchy, so a `when` over
 * ChatPayload can cover every case. Most subtypes fix their type tag as a constant, while TaskCard
 * and Unknown take it from the caller. Every subtype carries an optional summary, and defaults let
 * most fields be left out.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * 消息渲染载荷,每种消息体对应一个子类型。
 * [summary] 为该消息的摘要文案。
 */
sealed class ChatPayload {
  /**
   * Tag naming the payload kind. It is fixed per subclass, except where the constructor takes it.
   */
  abstract val type: String
  abstract val summary: String?

  data class Text(
    val text: String = "",
    val mentions: List<ChatMessageMention> = emptyList(),
    override val summary: String? = null,
  ) : ChatPayload() {
    // The tag is declared in the class body rather than the constructor, so the data class leaves
    // it out of equals, hashCode, copy and toString.
    override val type: String = "text"
  }

  data class Markdown(
    val markdown: String = "",
    val mentions: List<ChatMessageMention> = emptyList(),
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "markdown"
  }

  /**
   * Holds a list of media items, whereas Media describes a single one with its own url and size
   * fields.
   */
  data class Medias(
    val items: List<ChatMediaItem> = emptyList(),
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "medias"
  }

  data class Media(
    val kind: String = "",
    val url: String = "",
    val coverUrl: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val durationMs: Long? = null,
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "media"
  }

  data class File(
    val url: String = "",
    val filename: String = "",
    val mimeType: String = "",
    val sizeInBytes: Long = 0L,
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "file"
  }

  data class Audio(
    val url: String = "",
    val durationMs: Long = 0L,
    val transcript: String? = null,
    val waveform: List<Float> = emptyList(),
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "audio"
  }

  data class ContactCard(
    val platformUserId: String = "",
    val appId: PlatformAppId? = null,
    val appScope: String = "",
    val name: String = "",
    val avatar: String? = null,
    val title: String? = null,
    val phone: String? = null,
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "contact_card"
  }

  /**
   * Here type is a constructor property, so one class can carry several card tags. Two cards that
   * differ only in type are unequal, and copy can change the tag.
   */
  data class TaskCard(
    override val type: String,
    val orgId: Int = 0,
    val storeId: Int = 0,
    val orderNo: String = "",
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
    override val summary: String? = null,
  ) : ChatPayload()

  /**
   * Keeps the whole source object in raw beside the extracted notificationType, so fields not
   * modelled here stay reachable.
   */
  data class Notification(
    val notificationType: String = "",
    val raw: JsonObject = JsonObject(),
    override val summary: String? = null,
  ) : ChatPayload() {
    override val type: String = "notification"
  }

  /** 通用 JSON 信封:`{ v, schemaId, data }`。 */
  data class ExtendedJson(
    val v: Int = 0,
    val schemaId: String = "",
    val data: JsonElement? = null,
    override val summary: String? = null,
  ) : ChatPayload() {
    /**
     * The envelope's data is kept as an untyped, nullable JsonElement, so its shape is not checked
     * by this class.
     */
    override val type: String = "extended_json"
  }

  /**
   * Keeps the given tag and the raw object as they are, so a payload with no dedicated subtype
   * still holds its data.
   */
  data class Unknown(
    override val type: String,
    val raw: JsonObject = JsonObject(),
    override val summary: String? = null,
  ) : ChatPayload()

  /** 无载荷 / 空消息。 */
  data object Empty : ChatPayload() {
    override val type: String = ""
    override val summary: String? = null
  }
}
