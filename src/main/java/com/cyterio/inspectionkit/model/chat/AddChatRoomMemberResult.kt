/*
 * Pairs a member row id with a reactivated flag; both parameters have defaults.
 */
package com.cyterio.inspectionkit.model.chat

data class AddChatRoomMemberResult(
    val memberRowId: String = "",
    val reactivated: Boolean = false
)
