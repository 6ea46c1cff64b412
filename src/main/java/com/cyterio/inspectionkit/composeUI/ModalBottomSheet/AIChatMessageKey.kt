/*
 * Supplies the lazy-list key for a message, which is its uiKey, and ignores the index.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatMessage

internal object AIChatMessageKey : (Int, AiChatMessage) -> Any {
    override fun invoke(index: Int, item: AiChatMessage): Any = item.uiKey
}
