/*
 * Handler for a tapped task card that ignores which card was tapped and only shows a short toast
 * with a fixed hint text.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.ChatConversationTaskCardItem

private object ShowChatCardHintToast : (ChatConversationTaskCardItem) -> Unit {
    override fun invoke(it: ChatConversationTaskCardItem) {
        ToastUtil.showShort("请在消息中心查看卡片详情")
    }
}
