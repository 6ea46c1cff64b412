package com.cyterio.inspectionkit.network.ai

/** Signals emitted by the SSE reader. */
sealed interface SseSignal {
    data class Frame(val frame: SseFrame) : SseSignal

    /** Non-2xx response; [subCode] is the sub code from the error body (may be null). */
    data class HttpError(val status: Int, val subCode: String? = null) : SseSignal
    /**
     * The reader failed before completion. message describes the cause.
     */
    data class Failed(val message: String) : SseSignal
    /**
     * The stream ended normally. It carries no payload.
     */
    data object Complete : SseSignal
}
