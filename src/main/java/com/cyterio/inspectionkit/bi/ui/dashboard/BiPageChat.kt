/*
 * Binds one AI conversation to a page and tracks whether its chat is shown. A collector started at
 * construction relays settled taps. If a Bi tap's answer maps to an outcome, onSettled handles it
 * first. Every tap, Bi or not, is then re-emitted on tapSettled.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.biAnswerText
import com.cyterio.inspectionkit.bi.ui.BiChatOutcome
import com.cyterio.inspectionkit.bi.ui.biChatOutcome
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiConversation
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiPageContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// 仪表盘页的对话：包装一份 PrilevioAiConversation，页上下文由调用方给出。
// 按钮点击落账时，Bi 答卷先交给 onSettled 处理，再转发到 tapSettled。
class BiPageChat(
    repository: AiAssistantRepository,
    private val scope: CoroutineScope,
    pageContext: AiPageContext,
    private val onSettled: suspend (BiChatOutcome) -> Unit,
) {
    val conversation: PrilevioAiConversation =
        PrilevioAiConversation(repository, scope, pageContext = pageContext)

    /**
     * With eight buffered slots, emit returns without waiting on slow collectors until the buffer
     * fills; with no subscriber, taps are dropped.
     */
    private val _tapSettled = MutableSharedFlow<AiChatTap>(extraBufferCapacity = 8)

    /** 按钮点击落账后的事件流。 */
    val tapSettled: SharedFlow<AiChatTap> = _tapSettled.asSharedFlow()

    private val _visible = MutableStateFlow(false)
    val visible: StateFlow<Boolean> = _visible.asStateFlow()

    init {
        scope.launch {
            conversation.tapSettled.collect { tap ->
                if (tap is AiChatTap.Bi) biChatOutcome(tap.answer)?.let { onSettled(it) }
                // Emitted only after onSettled returns, so subscribers see a Bi tap after its
                // outcome has been handled.
                _tapSettled.emit(tap)
            }
        }
    }

    fun setVisible(value: Boolean) {
        _visible.value = value
        if (!value) return
        val s = conversation.state.value
        // Open the page when there is no session yet or the last load failed, unless a load is running.
        if (!s.loading && (s.sessionId == null || s.loadError != null)) conversation.openPage()
    }

    // 把结构化答卷转成文字发出，气泡同时携带答卷本身。
    fun answer(value: BiAnswer): Boolean =
        conversation.send(biAnswerText(value), emptyList(), AiChatTap.Bi(value))

    fun dispose() = conversation.dispose()
}
