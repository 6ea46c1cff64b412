package com.cyterio.inspectionkit.network.chat

/** A member of a platform app's directory, as a contact card is matched against it. */
data class ChatPlatformMember(
    val platformUserId: String = "",
    val userId: String? = null,
    val phoneNumber: String? = null,
    val fullName: String? = null,
    val displayName: String = "",
    val appId: String? = null,
    val scopeParam: String = "",
    val orgId: Int? = null,
    val gender: String? = null,
)
