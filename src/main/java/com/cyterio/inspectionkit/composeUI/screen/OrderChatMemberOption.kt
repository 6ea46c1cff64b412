/*
 * Pairs a MessageContactItem with a related flag, compared by both fields.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MessageContactItem

data class OrderChatMemberOption(
    val contact: MessageContactItem,
    val related: Boolean
)
