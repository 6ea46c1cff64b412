/*
 * Forwards a picked contact item unchanged to sendContactCard on the conversation view model, so
 * the view model builds and sends the card message.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.MessageContactItem

/** 发送联系人名片消息。 */
internal class MessageCenterHostSendContactCard(
    private val conversationViewModel: ChatConversationViewModel,
) : Function1<MessageContactItem, Unit> {
    override fun invoke(contact: MessageContactItem) {
        conversationViewModel.sendContactCard(contact)
    }
}
