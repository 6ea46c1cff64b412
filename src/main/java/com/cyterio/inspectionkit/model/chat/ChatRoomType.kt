/*
 * Tells private rooms from group rooms; Gson serializes each as a lowercase string.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

enum class ChatRoomType {
    @SerializedName("private")
    Private,

    @SerializedName("group")
    Group
}
