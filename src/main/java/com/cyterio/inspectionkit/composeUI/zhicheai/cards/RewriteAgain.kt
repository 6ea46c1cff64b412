/*
 * Sends a fixed request asking for another wording when used as a click callback.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class RewriteAgain(private val chat: AiChatActions) : () -> Unit {
    override fun invoke() { send(chat, "再换一种写法") }
}
