/*
 * Wraps the AI assistant HTTP API as suspend calls, each returning the payload of a Base envelope
 * through successResponse, which throws when the envelope reports failure or holds no payload.
 * Streaming asks refresh the token on the IO dispatcher, then run an OkHttp call whose body
 * readAiAssistantStream reads line by line as server-sent events and emits as
 * AiAssistantStreamEvent values. The flow runs until a terminal event, an error event or
 * cancellation, and cancellation also cancels the call.
 */
package com.cyterio.inspectionkit.network.ai

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.token.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import android.util.Log
import com.cyterio.inspectionkit.network.Base
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import okhttp3.Call

open class AiAssistantRepository(
  apiOverride: AiAssistantApi? = null,
) {
  /**
   * The lazy delegate defers reading AiAssistantClient.api until the first request, and it is
   * never read here when apiOverride is given.
   */
  private val api: AiAssistantApi by lazy { apiOverride ?: AiAssistantClient.api }

  suspend fun getCurrentSession(sessionType: String = "workshop_assistant"): AiSession {
    return successResponse(api.getCurrentSession(sessionType = sessionType))
  }

  open suspend fun getCreditBalance(): AiCreditBalance? {
    // Goes through RetrofitClient's ApiService instead of api, so an apiOverride does not affect
    // this call.
    val raw = RetrofitClient.instance.create(ApiService::class.java).getAiCreditBalance()
    val response = successResponse(raw)

    // A balance whose exists flag is false is reported as null rather than returned.
    return if (response.exists) response else null
  }

  open suspend fun getSessionForPage(
    sessionType: String = "workshop_assistant",
    pageContext: AiPageContext? = null,
  ): AiSession {
    val page = pageContext?.page
    // The params are serialized to one JSON string with the shared Gson; a null pageContext sends
    // null for both page and params.
    val params = pageContext?.let { AiAssistantClient.gson.toJson(it.params) }
    return successResponse(api.getSessionForPage(sessionType = sessionType, page = page, params = params))
  }

  open suspend fun listSessionMessages(
    sessionId: String,
    limit: Int = 50,
    beforeId: String? = null,
  ): AiSessionMessagesResponse {
    return successResponse(
      api.listSessionMessages(
        sessionId = sessionId,
        limit = limit,
        beforeId = beforeId,
      ),
    )
  }

  open suspend fun clearSession(sessionId: String): Boolean {
    val response = successResponse(api.clearSession(sessionId = sessionId))
    return response.success
  }

  open suspend fun toggleMessageReaction(messageId: String, reaction: String?): Boolean {
    val response = successResponse(
      api.toggleMessageReaction(
        messageId = messageId,
        // A cleared reaction sends an empty body, as Gson leaves null map values out.
        body = reaction?.let { mapOf("reaction" to it) } ?: emptyMap(),
      ),
    )
    return response.success
  }

  open suspend fun getPageSuggestions(
    sessionType: String = "workshop_assistant",
    page: String? = null,
    role: String? = null,
  ): List<AiSuggestionResponse> {
    val response = successResponse(
      api.getPageSuggestions(
        sessionType = sessionType,
        page = page,
        role = role,
      ),
    )
    return response
  }

  open fun askStream(
    message: String,
    sessionType: String = "workshop_assistant",
    pageContext: AiPageContext? = null,
    sessionId: String? = null,
    clientFeatures: List<String>? = null,
  ): Flow<AiAssistantStreamEvent> = askStream(
    request = AiAskRequest(
      sessionType = sessionType,
      message = message,
      pageContext = pageContext,
      sessionId = sessionId,
      clientFeatures = clientFeatures,
    ),
  )

  /**
   * The flow is cold, so each collection refreshes the token and builds and executes a new call.
   */
  open fun askStream(
    request: AiAskRequest,
  ): Flow<AiAssistantStreamEvent> = flow {
    // Refresh the token off the main thread before opening the stream
    withContext(Dispatchers.IO) {
      TokenManager.refreshTokenBlocking()
    }
    val stream = readAiAssistantStream(
      AiAssistantClient.sseClient.newCall(
        AiAssistantClient.askRequest(request),
      ),
    )
    emitAll(stream)
  }

  open suspend fun getHomeSuggestions(): AiHomeSuggestionsResult {
    val sdkManaged = com.cyterio.inspectionkit.network.ai.AiClientFeatures.forPrilevioAi()
    // Null when forPrilevioAi returns null. Otherwise the list is comma-joined, for example ["a",
    // "b"] becomes "a,b".
    val features = sdkManaged?.joinToString(",")
    return successResponse(api.getHomeSuggestions(clientFeatures = features))
  }

  open suspend fun getHomeActivity(limit: Int? = null): AiHomeActivityResult =
    successResponse(api.getHomeActivity(limit = limit?.toString()))

  open suspend fun getHomeCampaignSession(campaignId: String): String? =
    successResponse(api.getHomeCampaignSession(campaignId)).sessionId

  open suspend fun getHomeSessions(
    keyword: String,
    before: AiHomeSessionsCursor?,
    limit: Int = 30,
  ): AiHomeSessionsResult =
    successResponse(
      api.getHomeSessions(
        limit = limit.toString(),
        keyword = keyword.ifEmpty { null },
        beforeUpdatedAt = before?.updatedAt,
        beforeId = before?.id,
      ),
    )

}

private fun logAsk(request: AiAskRequest) {
    runCatching {
        Log.d("AiAsk", "ask clientFeatures=${request.clientFeatures} page=${request.pageContext?.page} biAnswer=${request.biAnswer?.get("action")} followUp=${request.sessionId != null}")
    }
}

/**
 * runCatching keeps a logging failure from reaching the stream code.
 */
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
 * Runs the blocking call in a child coroutine on the IO dispatcher. Closing the channel, or
 * cancelling the collector, cancels both the call and that coroutine through awaitClose.
 */
internal fun readAiAssistantStream(call: Call): Flow<AiAssistantStreamEvent> = callbackFlow {
    val reader = launch(Dispatchers.IO) {
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    // A non-success HTTP status yields exactly one error event built by
                    // AiSseParser, and then the finally block closes the flow.
                    send(with(AiSseParser) { response.errorEvent() })
                    return@use
                }
                val source = response.body?.source()
                if (source == null) {
                    send(AiAssistantStreamEvent.Error("AI 助手响应为空"))
                    return@use
                }

                // These buffers carry one SSE event across lines until a blank line or the end of
                // the body flushes it.
                var currentEvent = ""
                val currentData = StringBuilder()
                // Emits the buffered SSE event, if any, and reports whether it ended the stream.
                suspend fun sendPendingEvent(): Boolean {
                    // Both an event name and data are required. For example, "data: x" followed by
                    // a blank line with no "event:" line is discarded.
                    if (currentEvent.isBlank() || currentData.isBlank()) {
                        currentEvent = ""
                        currentData.setLength(0)
                        return false
                    }
                    val event = AiSseParser.parseEvent(currentEvent, currentData.toString())
                    currentEvent = ""
                    currentData.setLength(0)
                    // Events the parser returns as null are skipped without ending the stream.
                    event ?: return false
                    send(event)
                    return event.isTerminal
                }

                while (!source.exhausted()) {
                    val line = source.readUtf8Line() ?: break
                    when {
                        // Reading stops right after a terminal event, and use then closes the
                        // response.
                        line.isBlank() -> if (sendPendingEvent()) return@use
                        line.startsWith("event:") -> {
                            currentEvent = line.removePrefix("event:").trim()
                        }
                        line.startsWith("data:") -> {
                            // Several data lines are joined with newlines, so "data: a" then
                            // "data: b" buffers "a\nb". Each value is trimmed first.
                            if (currentData.isNotEmpty()) currentData.append('\n')
                            currentData.append(line.removePrefix("data:").trim())
                        }
                    }
                }
                // Flushes an event that had no trailing blank line. If the body ends without any
                // terminal event, the caller gets an interruption error instead of a silent end.
                val terminal = sendPendingEvent()
                if (!terminal) {
                    send(AiAssistantStreamEvent.Error("AI 助手连接中断，请重试"))
                }
            }
        } catch (error: Exception) {
            // Errors raised after cancellation are dropped; otherwise the flow fails with the
            // exception.
            if (isActive) close(error)
        } finally {
            // Ends the flow normally on every path. After close(error) this second close has no
            // effect, because a channel keeps its first close.
            close()
        }
    }
    awaitClose {
        call.cancel()
        reader.cancel()
    }
}

internal fun <T> Base<T>.successResponse(): T {
    // The thrown IllegalStateException takes the first non-null of message, subCode and code, then
    // the fixed text.
    check(success()) { this.message ?: this.subCode ?: this.code ?: "AI Assistant request failed" }
    // The payload comes from response, falling back to extra. An envelope with both null throws
    // even when it reports success.
    return response ?: extra ?: error("AI Assistant response is empty")
}

/** The same as `envelope.successResponse()`. */
@JvmName("successResponseOf")
internal fun <T> successResponse(envelope: Base<T>): T = envelope.successResponse()
