/*
 * Role of a member in a room, which Gson serializes as lowercase strings.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatRoomMemberRole {
    @SerializedName("owner")
    Owner,

    @SerializedName("member")
    Member
}
