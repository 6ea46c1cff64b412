/*
 * Uses each chat message's own key as its lazy-list item key; the index is ignored.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage

/** item key：用 AiChatMessage.key。 */
private object ChatItemKey : (Int, AiChatMessage) -> Any {
    override fun invoke(i: Int, item: AiChatMessage): Any = item.key
}
