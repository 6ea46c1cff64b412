/*
 * Zero-argument callback that asks the conversation view model for earlier messages and keeps no
 * state itself.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

/** 加载更早的历史消息。 */
internal class MessageCenterHostLoadEarlierMessages(
    private val conversationViewModel: ChatConversationViewModel,
) : Function0<Unit> {
    override fun invoke() {
        conversationViewModel.loadEarlierMessages()
    }
}
