/*
 * Streams a campaign's summaries over server-sent events with an empty POST and turns the signals
 * into summary stream events. The client and base URL are lambdas read each time a request is
 * built, so changes to their defaults are picked up.
 */
package com.cyterio.inspectionkit.apdm.data

import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.network.ai.AiAssistantClient
import com.cyterio.inspectionkit.network.ai.readSseSignals
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformWhile
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** SSE client for POST /api/ai/apdm/campaigns/{id}/summaries. */
open class ApdmSummaryRepository(
    private val client: () -> OkHttpClient = { streamClient },
    private val baseUrl: () -> String = { AiAssistantClient.baseUrl },
) {
    /** Default streaming client: [AiAssistantClient.sseClient]. */
    private companion object {
        val streamClient: OkHttpClient get() = AiAssistantClient.sseClient
    }

    /** Scope re-checked per event; the stream stops once the scope generation is no longer current. */
    open fun stream(campaignId: String): Flow<ApdmSummaryStreamEvent> {
        // Captured when stream is called, not when it is collected; if the scope changes in
        // between, the stream ends at its first event without emitting it.
        val generation = ApdmScopeStore.generation
        // The flow is cold, so no call is made until collection, and each collection sends a fresh
        // request.
        return flow { emitAll(readSseSignals(client().newCall(request(campaignId))).toApdmSummaryEvents()) }
            .transformWhile { event -> (ApdmScopeStore.isCurrent(generation)).also { if (it) emit(event) } }
    }

    // For id c7 this appends api/ai/apdm/campaigns/c7/summaries to the base URL's path;
    // addPathSegment escapes any slash in the id.
    internal fun request(campaignId: String): Request = Request.Builder()
        .url(
            baseUrl().toHttpUrl().newBuilder()
                .addPathSegments("api/ai/apdm/campaigns")
                .addPathSegment(campaignId)
                .addPathSegment("summaries")
                .build(),
        )
        .header("Accept", "text/event-stream")
        .header("Cache-Control", "no-cache")
        .post(ByteArray(0).toRequestBody(null))
        .build()
}
