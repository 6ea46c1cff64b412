/*
 * Success callback that starts the chat activity with the item exactly as received. Unlike
 * MessageCenterHostOpenChat, it does not zero unreadCount first.
 */
package com.cyterio.inspectionkit.composeUI.screen

import android.content.Context
import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.view_model.MessageCenterItem

// 私聊会话创建成功后打开聊天页。
class MessageCenterHostStartChat(private val context: Context) : (MessageCenterItem) -> Unit {
    override fun invoke(thread: MessageCenterItem) {
        ChatConversationActivity.start(context, thread)
    }
}
