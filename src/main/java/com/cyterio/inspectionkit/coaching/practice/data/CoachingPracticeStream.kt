/*
 * Sends one practice turn as an HTTP POST and turns the server-sent reply into PracticeTurnEvent
 * values. The two public methods differ only in their path segments, and both go through stream.
 * stream builds the URL and the JSON body, asks for an event stream, and hands the call to
 * readSseSignals and then toPracticeTurnEvents. The client and base URL are lambdas, read again on
 * every turn.
 */
package com.cyterio.inspectionkit.coaching.practice.data

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeTurnRequest
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeTurnEvent
import com.cyterio.inspectionkit.network.ai.AiAssistantClient
import com.cyterio.inspectionkit.network.ai.readSseSignals
import kotlinx.coroutines.flow.Flow
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 陪练 SSE 客户端。复用 [AiAssistantClient] 的 SSE client 与 [readSseSignals]。
 *
 * 端点：初次 turn `POST /api/ai/coaching/attempts/{attemptId}/practice/turns`，重放 turn
 * `POST /api/ai/coaching/practice/replays/{replayId}/turns`。body 一律 `{ line,
 * afterHint, speak, voiceToken }`（voiceToken 为 null 时发 JSON null）。
 */
class CoachingPracticeStream(
    private val client: () -> OkHttpClient = ::getPracticeStreamClient,
    private val endpoint: () -> String = { AiAssistantClient.baseUrl },
) {

    /** 初次 turn 流（上下文在 attempt）。 */
    fun practiceTurn(attemptId: String, request: CoachingPracticeTurnRequest): Flow<PracticeTurnEvent> =
        stream(listOf("api", "ai", "coaching", "attempts", attemptId, "practice", "turns"), request)

    /** 重放 turn 流（上下文在 replay）。 */
    fun replayTurn(replayId: String, request: CoachingPracticeTurnRequest): Flow<PracticeTurnEvent> =
        stream(listOf("api", "ai", "coaching", "practice", "replays", replayId, "turns"), request)

    private fun stream(
        paths: List<String>,
        request: CoachingPracticeTurnRequest,
    ): Flow<PracticeTurnEvent> {
        // addPathSegment percent-encodes each id, so an id containing a slash stays one segment;
        // toHttpUrl throws right away when practiceTurn or replayTurn is called if the base URL is
        // not a valid http or https URL.
        val url = paths.fold(endpoint().toHttpUrl().newBuilder()) { acc, path ->
            acc.addPathSegment(path)
        }.build()

        val body = JsonObject().apply {
            addProperty("line", request.line)
            addProperty("afterHint", request.afterHint)
            addProperty("speak", request.speak)
            add("voiceToken", request.voiceToken?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
        }.toString().toRequestBody(jsonType)

        val httpRequest = Request.Builder()
            .url(url)
            .header("Accept", "text/event-stream")
            .post(body)
            .build()

        // Each turn gets a new Call from whatever client() returns now, and toPracticeTurnEvents
        // adds an error when the signals complete without a done or error event.
        return readSseSignals(client().newCall(httpRequest))
            .toPracticeTurnEvents()
    }

    companion object {
        /** 空闲超时（秒）。 */
        const val IdleTimeoutSeconds = 60L

        private val jsonType = "application/json; charset=utf-8".toMediaType()

        // 复用 AiAssistantClient 的 SSE client，不另起 client。
        internal fun getPracticeStreamClient(): OkHttpClient = AiAssistantClient.sseClient
    }
}
