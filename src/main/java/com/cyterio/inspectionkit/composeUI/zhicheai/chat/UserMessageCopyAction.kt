/*
 * Copies a user message's content to the clipboard and confirms with a short toast.
 * copyUserMessage builds a UserMessageCopyAction from its arguments and runs it at once.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage

private class UserMessageCopyAction(
    private val clipboard: ClipboardManager,
    private val message: AiChatMessage.User,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // The plain content is wrapped in an AnnotatedString because this setText takes one. The
        // toast is shown only after setText returns.
        clipboard.setText(AnnotatedString(message.content))
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
    }
}

/** Copies the user message's text to the clipboard and confirms with a toast. */
internal fun copyUserMessage(clipboard: ClipboardManager, message: AiChatMessage.User, context: Context) =
    UserMessageCopyAction(clipboard, message, context).invoke()
