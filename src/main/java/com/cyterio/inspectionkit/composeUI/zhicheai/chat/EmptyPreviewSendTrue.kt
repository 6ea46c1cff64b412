/*
 * An empty-state preview send callback that ignores its text, attachments and tap, and always
 * returns true as a successful send.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

internal object EmptyPreviewSendTrue : (String, List<AiAttachmentInfoDto>, AiChatTap?) -> Boolean {
    override fun invoke(text: String, attachments: List<AiAttachmentInfoDto>, tap: AiChatTap?): Boolean {
        return true
    }
}
