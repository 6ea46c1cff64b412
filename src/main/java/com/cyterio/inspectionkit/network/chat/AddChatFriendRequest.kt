package com.cyterio.inspectionkit.network.chat

/** Saves a platform member to the signed-in member's address book. */
data class AddChatFriendRequest(
    val mobile: String,
    val fullName: String,
    val appId: String?,
    val appScope: String?,
    val userId: String?,
    val linkedUserId: String?,
    val orgId: Int?,
    val memberId: String,
    val memberType: String,
    val platformUserId: String,
    val platformNickname: String,
    val displayName: String,
    val gender: String?,
)
