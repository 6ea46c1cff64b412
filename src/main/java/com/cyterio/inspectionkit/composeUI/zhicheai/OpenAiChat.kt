package com.cyterio.inspectionkit.composeUI.zhicheai

import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import java.util.UUID

/**
 * Opens the AI chat for [target]: an existing session directly, or a new chat by handing
 * [AiChatOpenTarget.New] to [AiChatStarts] under a fresh requestId and navigating with that id.
 */
fun openAiChat(navigator: PrilevioAiNavigator, target: AiChatOpenTarget) {
    when (target) {
        is AiChatOpenTarget.Session -> navigator.openAiChat(sessionId = target.sessionId, bundleId = target.bundleId)
        is AiChatOpenTarget.New -> {
            // This id is the only link between the handoff and the chat's start, which takes it
            // once.
            val requestId = UUID.randomUUID().toString()
            AiChatStarts.put(requestId, target)
            navigator.openAiChat(requestId = requestId)
        }
    }
}
