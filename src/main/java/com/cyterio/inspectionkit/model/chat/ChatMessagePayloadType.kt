/*
 * Kinds of message payload, each tied by SerializedName to the string Gson reads and writes.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatMessagePayloadType {
    @SerializedName("text")
    Text,

    @SerializedName("media")
    Media,

    /**
     * A separate constant from Media, with its own wire name.
     */
    @SerializedName("medias")
    Medias,

    @SerializedName("audio")
    Audio,

    @SerializedName("file")
    File,

    /**
     * Card kinds and extended_json use snake_case wire names, unlike the constant names.
     */
    @SerializedName("order_card")
    OrderCard,

    @SerializedName("service_record_card")
    ServiceRecordCard,

    @SerializedName("report_card")
    ReportCard,

    @SerializedName("contact_card")
    ContactCard,

    @SerializedName("markdown")
    Markdown,

    @SerializedName("extended_json")
    ExtendedJson,

    @SerializedName("notification")
    Notification,
}
