/*
 * Turns a stream of server-sent-event signals into APDM summary events and stops at the first
 * terminal one. apdmSummaryEvent maps one frame by its event name. toApdmSummaryEvents calls it
 * for each frame and turns HTTP errors, transport failures and an early close into Failed events.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.entitlements.StoreFeatureRefusal
import com.cyterio.inspectionkit.entitlements.featureNotEnabledMessage
import com.cyterio.inspectionkit.model.StoreFeature
import com.cyterio.inspectionkit.network.ai.AiAssistantClient
import com.cyterio.inspectionkit.network.ai.SseFrame
import com.cyterio.inspectionkit.network.ai.SseSignal
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformWhile

fun apdmSummaryEvent(frame: SseFrame): ApdmSummaryStreamEvent? {
    val gson = AiAssistantClient.gson
    val obj: JsonObject by lazy { gson.fromJson(frame.data, JsonObject::class.java) ?: error("Failed to parse event") }
    return when (frame.event) {
        "narration" -> ApdmSummaryStreamEvent.Narration(obj.text("text"))
        "token" -> ApdmSummaryStreamEvent.Token(obj.text("text"))
        "done" -> ApdmSummaryStreamEvent.Done(gson.fromJson(obj, ApdmCampaignSummaryResultDto::class.java))
        "error" -> ApdmSummaryStreamEvent.Failed(obj.text("message"))
        else -> null
    }
}

/**
 * A missing or JSON-null key gives an empty string instead of throwing.
 */
private fun JsonObject.text(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

fun Flow<SseSignal>.toApdmSummaryEvents(): Flow<ApdmSummaryStreamEvent> = transformWhile { signal ->
    when (signal) {
        is SseSignal.Frame -> {
            // A parse error becomes a Failed event, so the flow ends normally instead of throwing
            // to the collector.
            val event = try { apdmSummaryEvent(signal.frame) } catch (e: Exception) { ApdmSummaryStreamEvent.Failed(e.message ?: "Failed to parse event") }
            event?.let { emit(it) }
            // Returning false ends transformWhile after the emitted Done or Failed; an unknown
            // event (null) keeps the stream going.
            event !is ApdmSummaryStreamEvent.Done && event !is ApdmSummaryStreamEvent.Failed
        }
        is SseSignal.HttpError -> {
            emit(ApdmSummaryStreamEvent.Failed(when {
                // The 401 check comes first, so an expired session wins over a feature refusal.
                signal.status == 401 -> "登录已过期，请重新登录"
                StoreFeatureRefusal.isRefusal(signal.status, signal.subCode) -> featureNotEnabledMessage(StoreFeature.Apdm)
                else -> "stream failed (${signal.status})"
            }))
            false
        }
        is SseSignal.Failed -> { emit(ApdmSummaryStreamEvent.Failed(signal.message)); false }
        // Completion before any Done or Failed means the connection closed early, so it is
        // reported as a failure.
        SseSignal.Complete -> { emit(ApdmSummaryStreamEvent.Failed("连接中断，请重试")); false }
    }
}
