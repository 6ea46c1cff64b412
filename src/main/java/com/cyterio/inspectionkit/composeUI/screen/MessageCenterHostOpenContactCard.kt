/*
 * Forwards a tapped contact card item unchanged to the conversation view model's openContactCard,
 * so the view model decides what opening a card does.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationContactCardItem
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

/** 打开联系人名片。 */
internal class MessageCenterHostOpenContactCard(
    private val conversationViewModel: ChatConversationViewModel,
) : Function1<ChatConversationContactCardItem, Unit> {
    override fun invoke(card: ChatConversationContactCardItem) {
        conversationViewModel.openContactCard(card)
    }
}
