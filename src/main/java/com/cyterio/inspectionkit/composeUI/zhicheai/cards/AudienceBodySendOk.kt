/*
 * Click handler that approves this batch of customers by sending a fixed message along with
 * answer("who").
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class AudienceBodySendOk(private val chat: AiChatActions) : () -> Unit {
    override fun invoke() {
        send(chat, "这批客户可以", answer("who"))
    }
}
