/*
 * Sends the message texts back through the chat. The visible label depends on edited, and the
 * answer under key "messages" is filled by VariantsAnswer.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.cyterio.inspectionkit.apdm.data.ApdmPlanVariantDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class SendEditedTexts(private val chat: AiChatActions, private val edited: Boolean, private val texts: SnapshotStateList<String>, private val variants: List<ApdmPlanVariantDto>) : () -> Unit {
    override fun invoke() {
        val label = if (edited) "用我修改后的文案" else "文案都可以"
        send(chat, label, answer("messages", VariantsAnswer(texts, variants)))
    }
}
