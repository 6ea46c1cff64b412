/*
 * A callback taking a key and an AiChatReaction that ignores both and does nothing.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction

private object AiChatMessagePreviewReactionHandler : (String, AiChatReaction) -> Unit {
    override fun invoke(key: String, reaction: AiChatReaction) = Unit
}
