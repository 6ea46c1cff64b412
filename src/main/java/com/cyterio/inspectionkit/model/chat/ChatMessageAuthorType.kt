/*
 * Kinds of message author, each mapped by SerializedName to a lowercase wire string.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatMessageAuthorType {
    @SerializedName("customer")
    Customer,

    @SerializedName("staff")
    Staff,

    @SerializedName("support")
    Support,

    @SerializedName("bot")
    Bot,

    @SerializedName("system")
    System,

    /**
     * Gson still yields null, not this constant, for an unrecognized string.
     */
    @SerializedName("unknown")
    Unknown,
}
