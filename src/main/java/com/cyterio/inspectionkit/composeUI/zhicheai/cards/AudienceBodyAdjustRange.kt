/*
 * Click handler that sends one fixed chat message asking to adjust the customer range.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class AudienceBodyAdjustRange(private val chat: AiChatActions) : () -> Unit {
    override fun invoke() {
        send(chat, "我想调整一下客户范围")
    }
}
