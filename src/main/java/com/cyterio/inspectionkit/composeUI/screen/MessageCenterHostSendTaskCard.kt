/*
 * Forwards the chosen order, the picker type and an optional target id to sendTaskCard; a null
 * targetId is passed through as null, not replaced.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.OrderSearchResult
import com.cyterio.inspectionkit.view_model.ChatConversationViewModel
import com.cyterio.inspectionkit.view_model.ChatTaskCardPickerType

/** 发送任务卡片消息。 */
internal class MessageCenterHostSendTaskCard(
    private val conversationViewModel: ChatConversationViewModel,
) : Function3<OrderSearchResult, ChatTaskCardPickerType, Int?, Unit> {
    override fun invoke(order: OrderSearchResult, type: ChatTaskCardPickerType, targetId: Int?) {
        conversationViewModel.sendTaskCard(order, type, targetId)
    }
}
