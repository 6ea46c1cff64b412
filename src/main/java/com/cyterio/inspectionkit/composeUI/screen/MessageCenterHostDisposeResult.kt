/*
 * Gives a DisposableEffect a dispose step that sets the unread store's chat-list-active flag to
 * false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.DisposableEffectResult
import com.cyterio.inspectionkit.view_model.MessageCenterUnreadStore

// 离开组合时把聊天列表标记为非活跃。
class MessageCenterHostDisposeResult : DisposableEffectResult {
    override fun dispose() { MessageCenterUnreadStore.setChatListActive(false) }
}
