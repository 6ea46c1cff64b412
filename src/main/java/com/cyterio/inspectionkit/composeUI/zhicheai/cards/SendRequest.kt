/*
 * Sends one fixed request string through the chat, as each adjustment chip does.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class SendRequest(private val chat: AiChatActions, private val request: String) : () -> Unit {
    override fun invoke() { send(chat, request) }
}
