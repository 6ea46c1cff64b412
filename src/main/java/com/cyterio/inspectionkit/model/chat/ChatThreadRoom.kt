package com.cyterio.inspectionkit.model.chat

/**
 * The room of a thread in the thread list: its type, titles, order and vehicle fields and member
 * count. Every field has a default, so Gson leaves these for absent JSON fields.
 */
data class ChatThreadRoom(
    val id: String = "",
    val type: ChatRoomType? = null,
    val title: String? = null,
    val defaultTitle: String? = null,
    val avatarUrl: String? = null,
    val customerName: String? = null,
    val orderNo: String? = null,
    val licensePlateNo: String? = null,
    val vin: String? = null,
    val memberCount: Int? = null,
    val orderSnapshot: ChatOrderRoomSnapshot? = null
)
