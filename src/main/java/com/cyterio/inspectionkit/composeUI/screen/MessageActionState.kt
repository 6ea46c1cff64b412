/*
 * Pairs a chat message chosen for an action with optional bounds to anchor it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.geometry.Rect

import com.cyterio.inspectionkit.view_model.ChatConversationMessageItem

private data class MessageActionState(
    val message: ChatConversationMessageItem,
    val anchorBounds: Rect?
)
