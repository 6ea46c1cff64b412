/*
 * An empty-state preview reaction callback that discards whatever message key and reaction it is
 * given.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction

internal object EmptyPreviewNoOpReaction : (String, AiChatReaction) -> Unit {
    override fun invoke(key: String, reaction: AiChatReaction) {
    }
}
