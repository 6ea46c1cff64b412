package com.cyterio.inspectionkit.network.ai

import android.util.Log

import com.cyterio.inspectionkit.network.Base

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import okhttp3.Call

private fun logAsk(request: AiAskRequest) {
    runCatching {
        Log.d("AiAsk", "ask clientFeatures=${request.clientFeatures} page=${request.pageContext?.page} biAnswer=${request.biAnswer?.get("action")} followUp=${request.sessionId != null}")
    }
}

internal fun logStreamSession(event: AiAssistantStreamEvent) {
    runCatching {
        when (event) {
            is AiAssistantStreamEvent.Session -> Log.d("AiAsk", "stream session=${event.sessionId}")
            is AiAssistantStreamEvent.Done -> Log.d("AiAsk", "stream done session=${event.sessionId}")
            else -> Unit
        }
    }
}

/**
 * Runs the blocking call on IO and turns its SSE body into events. The flow closes after a
 * terminal event or when the body ends.
 */
internal fun readAiAssistantStream(call: Call): Flow<AiAssistantStreamEvent> = callbackFlow {
    val reader = launch(Dispatchers.IO) {
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    send(AiSseParser.errorEvent(response))
                    return@use
                }
                val source = response.body?.source()
                if (source == null) {
                    send(AiAssistantStreamEvent.Error("AI 助手响应为空"))
                    return@use
                }

                var currentEvent = ""
                val currentData = StringBuilder()
                // Emits the buffered SSE event, if any, and reports whether it ended the stream.
                fun sendPendingEvent(): Boolean {
                    // An event is emitted only when it has both a name and data. Otherwise the
                    // buffer is dropped.
                    if (currentEvent.isBlank() || currentData.isBlank()) {
                        currentEvent = ""
                        currentData.setLength(0)
                        return false
                    }
                    val event = AiSseParser.parseEvent(currentEvent, currentData.toString())
                    currentEvent = ""
                    currentData.setLength(0)
                    event ?: return false
                    send(event)
                    return event.isTerminal
                }

                while (!source.exhausted()) {
                    val line = source.readUtf8Line() ?: break
                    when {
                        line.isBlank() -> if (sendPendingEvent()) return@use
                        line.startsWith("event:") -> {
                            currentEvent = line.removePrefix("event:").trim()
                        }
                        line.startsWith("data:") -> {
                            // Multiple data lines of one event are joined with newlines.
                            if (currentData.isNotEmpty()) currentData.append('\n')
                            currentData.append(line.removePrefix("data:").trim())
                        }
                    }
                }
                // Flushes a last event that had no trailing blank line. Without a terminal event,
                // the stream reports an interruption instead of ending silently.
                val terminal = sendPendingEvent()
                if (!terminal) {
                    send(AiAssistantStreamEvent.Error("AI 助手连接中断，请重试"))
                }
            }
        } catch (error: Exception) {
            // After cancellation, the read fails because the call was cancelled. That failure is
            // not reported as an error.
            if (isActive) close(error)
        } finally {
            close()
        }
    }
    // Cancelling the call unblocks the pending read.
    awaitClose {
        call.cancel()
        reader.cancel()
    }
}

internal fun <T> Base<T>.successResponse(): T {
    check(success()) { this.message ?: this.subCode ?: this.code ?: "AI Assistant request failed" }
    return response ?: extra ?: error("AI Assistant response is empty")
}
