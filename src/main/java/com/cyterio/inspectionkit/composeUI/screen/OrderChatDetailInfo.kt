/*
 * Groups a chat title, an isOwner flag and its ChatDetailMember list.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal data class OrderChatDetailInfo(
    val title: String,
    val isOwner: Boolean,
    val members: List<ChatDetailMember>
)
