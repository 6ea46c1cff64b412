/*
 * Collects one streaming ask request and passes each event to the view model. Events are dropped
 * once the model's epoch or stream generation has moved on, or once a terminal event has been
 * seen. The shared terminal and retryAfter refs carry the outcome back to whoever passed them in.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.ai.AiAskRequest
import com.cyterio.inspectionkit.network.ai.AiAssistantStreamEvent
import kotlin.jvm.internal.Ref

/**
 * 执行一次 AI 流式请求并忽略过期请求的事件。
 */
internal class AiChatStreamRun(
    private val model: AiChatViewModel,
    private val request: AiAskRequest,
    private val epoch: Long,
    private val generation: Long,
    private val terminal: Ref.BooleanRef,
    private val attempt: Int,
    private val retryAfter: Ref.ObjectRef<Long?>,
    private val assistantLocalId: String,
) {

    /**
     * 收集流式事件；首次尝试遇到带重试间隔的错误时只记录间隔并结束处理。
     */
    suspend fun run() {
        model.repository.askStream(request).collect {
            // A stale event is skipped without cancelling the collection, so the stream keeps
            // draining until it ends upstream.
            if (!model.isCurrent(epoch) || generation != model.streamGeneration || terminal.element) {
                return@collect
            }
            // Only attempt 0 is intercepted. For example, retryAfterMs 3000 is stored, while null,
            // 0 or any later attempt goes on to handleStreamEvent.
            if (it is AiAssistantStreamEvent.Error && attempt == 0 && (it.retryAfterMs ?: 0L) > 0L) {
                terminal.element = true
                retryAfter.element = it.retryAfterMs
                model.flushTokens()
                return@collect
            }
            model.handleStreamEvent(assistantLocalId, it)
            // Once set from a terminal event, this flag makes the check above ignore every later
            // event.
            terminal.element = it.isTerminal
        }
    }
}
