package com.cyterio.inspectionkit.network.chat

import com.google.gson.JsonObject

/** 房间元数据的 JSON 片段（可多键）。 */
data class UpdateChatRoomMetadataRequest(
    val patch: JsonObject,
)
