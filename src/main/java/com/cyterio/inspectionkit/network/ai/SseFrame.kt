/*
 * Pairs one SSE frame's event name with its unparsed data payload.
 */
package com.cyterio.inspectionkit.network.ai

data class SseFrame(val event: String, val data: String)
