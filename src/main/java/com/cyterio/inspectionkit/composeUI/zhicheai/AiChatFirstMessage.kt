package com.cyterio.inspectionkit.composeUI.zhicheai

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto

/**
 * AI 对话的首条消息：文本、附件及可选的 tap。
 */
data class AiChatFirstMessage(
    val text: String,
    val attachments: List<AiAttachmentInfoDto>,
    val tap: AiChatTap? = null,
)
