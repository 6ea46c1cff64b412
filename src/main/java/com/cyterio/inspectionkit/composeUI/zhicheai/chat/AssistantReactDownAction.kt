/*
 * A no-argument callback that reports AiChatReaction.Down for the captured assistant message,
 * passing that message's key to onReact.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction

private class AssistantReactDownAction(
    private val onReact: (String, AiChatReaction) -> Unit,
    private val message: AiChatMessage.Assistant,
) : () -> Unit {
    override fun invoke() = onReact(message.key, AiChatReaction.Down)
}
