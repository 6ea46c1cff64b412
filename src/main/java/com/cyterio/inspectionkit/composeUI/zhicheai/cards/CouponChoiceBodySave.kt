/*
 * Callback that passes a fixed choice and message to the saver's tell method for the given chat.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class CouponChoiceBodySave(
    private val saver: CouponChoiceSaver,
    private val chat: AiChatActions,
    private val choice: String,
    private val message: String,
) : () -> Unit {
    override fun invoke() {
        saver.tell(chat, choice, message)
    }
}
