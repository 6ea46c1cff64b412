/*
 * Kind of participant in a chat room; Gson maps each constant to its lowercase JSON name.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatRoomMemberType {
    @SerializedName("customer")
    Customer,

    @SerializedName("staff")
    Staff,

    @SerializedName("support")
    Support,

    @SerializedName("bot")
    Bot
}
