/*
 * Callback that marks a message center item read in the view model and then starts the chat
 * activity with that item.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.view_model.MessageCenterItem
import com.cyterio.inspectionkit.view_model.MessageCenterViewModel

// 从消息中心列表打开聊天会话。
class MessageCenterHostOpenChat(
    private val viewModel: MessageCenterViewModel,
    private val context: Context,
) : (MessageCenterItem) -> Unit {
    override fun invoke(it: MessageCenterItem) {
        // 先乐观标记已读，再以未读数 0 的副本打开聊天页。
        viewModel.markThreadReadOptimistic(it)
        // Only the copy has unreadCount zeroed; the item given to markThreadReadOptimistic keeps
        // its own count. For example, an item with 5 unread goes to the view model with 5 and to
        // the activity with 0.
        ChatConversationActivity.start(context, it.copy(unreadCount = 0))
    }
}
