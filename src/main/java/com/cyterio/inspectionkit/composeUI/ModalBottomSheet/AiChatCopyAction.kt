/*
 * Copies one message's content to the clipboard and shows a short toast; the message is fixed at
 * construction, so each message needs its own instance.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.AiChatMessage

/** 复制消息内容操作 */
internal class AiChatCopyAction(
    private val clipboardManager: ClipboardManager,
    private val message: AiChatMessage
) : () -> Unit {
    override fun invoke() {
        // The content goes in as a plain AnnotatedString with no styling.
        clipboardManager.setText(AnnotatedString(message.content))
        // The toast is shown after setText returns.
        ToastUtil.showShort("已复制")
    }
}
