/*
 * Suspending handler that takes an attachment and sends it as the only item in the list, with a
 * fixed chat message asking to add this customer table.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class AudienceBodyAddTableAttachment(private val chat: AiChatActions) : suspend (AiAttachmentInfoDto) -> Unit {
    override suspend fun invoke(dto: AiAttachmentInfoDto) {
        chat.send.invoke(
            "追加这份客户表格",
            null,
            listOf(dto),
        )
    }
}
