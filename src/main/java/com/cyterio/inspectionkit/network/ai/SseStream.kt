package com.cyterio.inspectionkit.network.ai

import com.cyterio.inspectionkit.entitlements.StoreFeatureRefusal
import java.io.IOException
import java.io.InterruptedIOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch
import okhttp3.Call

/**
 * Parses one SSE block into a frame. The event name defaults to "message"; a later
 * "data:" line replaces an earlier one. Returns null when the block carries no data.
 */
fun parseSseBlock(block: String): SseFrame? {
    var event = "message"
    var data = ""
    for (line in block.split('\n')) {
        if (line.startsWith("event:")) {
            event = line.substring(6).trim()
        } else if (line.startsWith("data:")) {
            data = line.substring(5).trimStart()
        }
    }
    // A "data:" line with nothing after the colon yields no frame.
    return if (data.isNotEmpty()) SseFrame(event, data) else null
}

/**
 * Opens [call] and emits raw SSE frames until the body is exhausted. The network read runs on
 * [Dispatchers.IO]; cancelling the collector (or closing the [callbackFlow]) cancels the reader
 * and the OkHttp [call].
 *
 * HTTP failures are surfaced as [SseSignal.HttpError] rather than exceptions, so callers can
 * inspect the StoreFeatureRefusal sub code in the response body.
 */
fun readSseSignals(call: Call): Flow<SseSignal> = callbackFlow {
    val reader = launch(Dispatchers.IO) {
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    // Peek (non-consuming) caps the read size.
                    val body = runCatching { response.peekBody(64 * 1024).string() }.getOrNull()
                    val sub = StoreFeatureRefusal.subCodeOf(body)
                    send(SseSignal.HttpError(response.code, sub))
                    // Skips Complete, so HttpError is the last signal before close.
                    return@use
                }
                val source = response.body?.source()
                val pending = StringBuilder()

                // Emits the buffered block as a frame, if it parses to one, and empties the buffer.
                suspend fun flush(pending: StringBuilder) {
                    val block = pending.toString()
                    pending.clear()
                    val trimmed = block.trim()
                    if (trimmed.isEmpty()) return
                    parseSseBlock(trimmed)?.let { send(SseSignal.Frame(it)) }
                }

                // A response with no body still completes, with no frames.
                if (source != null) {
                    while (true) {
                        val line = source.readUtf8Line() ?: break
                        if (line.isBlank()) {
                            flush(pending)
                        } else {
                            // Lines are rejoined with '\n' so parseSseBlock can split them again.
                            if (pending.isNotEmpty()) pending.append('\n')
                            pending.append(line)
                        }
                    }
                    // Emits a final block that the stream ended without a blank line after.
                    flush(pending)
                }
                send(SseSignal.Complete)
            }
        } catch (_: InterruptedIOException) {
            // A call timeout is reported as a failure; cancellation stays silent.
            if (!call.isCanceled()) trySend(SseSignal.Failed("SSE connection timed out"))
        } catch (_: IOException) {
            // A genuine IO failure is reported as a failure rather than a clean Complete.
            // Cancellation is the normal stop path, so it stays silent.
            if (!call.isCanceled()) trySend(SseSignal.Failed("SSE connection failed"))
        } finally {
            // Closing on every path ends the flow; without it the collector would wait in
            // awaitClose forever, even after an HttpError.
            close()
        }
    }
    awaitClose {
        // Cancelling the call is what unblocks a thread stuck in execute or readUtf8Line, since
        // cancelling the coroutine alone does not interrupt blocking IO.
        call.cancel()
        reader.cancel()
    }
}
