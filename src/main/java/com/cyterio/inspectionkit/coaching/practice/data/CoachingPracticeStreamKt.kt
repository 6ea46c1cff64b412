/*
 * Maps SSE signals to practice turn events and tracks whether a terminal event has been sent. The
 * terminal flag lives inside the flow builder, so each collection starts with its own flag. Frames
 * become parsed events, HTTP errors and failures become Error events, and Complete adds an
 * interruption error only when nothing terminal came first.
 */
@file:JvmName("CoachingPracticeStreamKt")

package com.cyterio.inspectionkit.coaching.practice.data

import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeTurnEvent
import com.cyterio.inspectionkit.entitlements.StoreFeatureRefusal
import com.cyterio.inspectionkit.entitlements.featureNotEnabledMessage
import com.cyterio.inspectionkit.model.StoreFeature
import com.cyterio.inspectionkit.network.ai.SseSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * SDK [SseSignal] 流 → 陪练 [PracticeTurnEvent] 流。done / error 收尾；HTTP 错误与连接失败
 * 转成 error；流结束时若尚未见到终局，补一个中性 error「连接中断」。
 */
fun Flow<SseSignal>.toPracticeTurnEvents(): Flow<PracticeTurnEvent> = flow {
    // done/error 或错误信号即终局：之后的 Complete 只是自然收尾，不再补发。
    // 仅当流结束时尚未终局，才补一个中性 error。
    var terminal = false
    collect { signal ->
        when (signal) {
            is SseSignal.Frame -> {
                // Frames that turnEvent returns null for are dropped: return@collect skips only
                // this signal and leaves terminal unchanged.
                val event = PracticeJson.turnEvent(signal.frame.event, signal.frame.data) ?: return@collect
                if (event is PracticeTurnEvent.Done || event is PracticeTurnEvent.Error) terminal = true
                emit(event)
            }
            is SseSignal.HttpError -> {
                terminal = true
                val message = when {
                    // 401 is checked first, so it wins even if the refusal check would also match;
                    // any other status, such as 500, yields "HTTP 500".
                    signal.status == 401 -> "登录已过期，请重新登录"
                    StoreFeatureRefusal.isRefusal(signal.status, signal.subCode) ->
                        featureNotEnabledMessage(StoreFeature.Coaching)
                    else -> "HTTP ${signal.status}"
                }
                emit(PracticeTurnEvent.Error(message, null))
            }
            is SseSignal.Failed -> { terminal = true; emit(PracticeTurnEvent.Error(signal.message, null)) }
            SseSignal.Complete -> {
                if (!terminal) {
                    terminal = true
                    // For example, frames without Done followed by Complete produce this one extra
                    // Error, while Done followed by Complete adds nothing.
                    emit(PracticeTurnEvent.Error("连接中断，请重试", null))
                }
            }
        }
    }
}
