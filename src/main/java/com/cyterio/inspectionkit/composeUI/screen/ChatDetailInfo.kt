/*
 * Immutable holder of a title, an owner flag, members and an order card that defaults to null.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.OrderUIBean

internal data class ChatDetailInfo(
    val title: String,
    val isOwner: Boolean,
    val members: List<ChatDetailMember>,
    val orderCard: OrderUIBean? = null
)
