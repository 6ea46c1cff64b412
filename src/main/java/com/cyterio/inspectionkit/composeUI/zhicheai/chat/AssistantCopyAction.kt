/*
 * Copies the reply's text to the clipboard as an AnnotatedString, then shows a short toast with a
 * fixed confirmation message.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import android.content.Context
import android.widget.Toast

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

private class AssistantCopyAction(
    private val clipboard: ClipboardManager,
    private val parts: AiReplyParts,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        clipboard.setText(AnnotatedString(parts.text))
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
    }
}
