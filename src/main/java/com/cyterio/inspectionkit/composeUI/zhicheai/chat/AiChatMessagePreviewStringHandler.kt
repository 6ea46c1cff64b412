/*
 * A one-string callback that ignores its text and does nothing.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

private object AiChatMessagePreviewStringHandler : (String) -> Unit {
    override fun invoke(text: String) = Unit
}
