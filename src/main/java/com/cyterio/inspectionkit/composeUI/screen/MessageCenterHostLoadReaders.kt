/*
 * Takes a message id and forwards it unchanged to loadReaders on the conversation view model,
 * without checks or caching.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.ChatConversationViewModel

/** 读取消息的已读成员。 */
internal class MessageCenterHostLoadReaders(
    private val conversationViewModel: ChatConversationViewModel,
) : Function1<String, Unit> {
    override fun invoke(messageId: String) {
        conversationViewModel.loadReaders(messageId)
    }
}
