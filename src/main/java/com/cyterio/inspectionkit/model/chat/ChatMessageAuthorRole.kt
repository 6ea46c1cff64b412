/*
 * Owner or member role of an author, mapped to lowercase wire names.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatMessageAuthorRole {
    @SerializedName("owner")
    Owner,

    @SerializedName("member")
    Member,
}
