/*
 * Suspending handler that sends the given attachment as the only item in the list, with a fixed
 * chat message asking to use only this new table.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class AudienceBodyUseNewTable(private val chat: AiChatActions) : suspend (AiAttachmentInfoDto) -> Unit {
    override suspend fun invoke(dto: AiAttachmentInfoDto) {
        chat.send.invoke(
            "只用这份新表格",
            null,
            listOf(dto),
        )
    }
}
