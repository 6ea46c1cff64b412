/*
 * Adapts a three-argument send callback to the two-argument form by always passing null for the
 * AiChatTap. It forwards the text and attachments unchanged and returns onSend's Boolean as is.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

internal class SendTextAdapter(
    private val onSend: (String, List<AiAttachmentInfoDto>, AiChatTap?) -> Boolean,
) : (String, List<AiAttachmentInfoDto>) -> Boolean {
    override fun invoke(text: String, attachments: List<AiAttachmentInfoDto>): Boolean {
        return this.onSend(text, attachments, null)
    }
}
