/*
 * Wraps the empty-chat composable as a lazy item, passing the tool, the state's load error and a
 * text-send callback.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatState
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool

/** 空态条目：显示 EmptyChat 与加载错误。 */
private class EmptyChatItem(
    private val tool: PrilevioAiTool,
    private val state: AiChatState,
    private val sendText: (String) -> Boolean
) {
    /**
     * state.loadError is read when the item composes, not when this class is built.
     */
    @Composable
    operator fun LazyItemScope.invoke() = EmptyChat(tool, state.loadError) { sendText(it) }
}
