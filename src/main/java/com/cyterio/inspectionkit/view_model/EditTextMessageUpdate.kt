/*
 * Applies an edit to a message by replacing only its text and payload with the stored values,
 * keeping every other field as it was.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.chat.ChatPayloadWriteRequest

private class EditTextMessageUpdate(
    private val value: String,
    private val payload: ChatPayloadWriteRequest,
) : (ChatConversationMessageItem) -> ChatConversationMessageItem {
    override fun invoke(it: ChatConversationMessageItem) = it.copy(
        text = value,
        payload = payload,
    )
}
