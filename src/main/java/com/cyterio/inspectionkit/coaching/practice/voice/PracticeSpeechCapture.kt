/*
 * Streams microphone audio for one practice attempt over a speech socket and turns the server's
 * frames into CaptureMessage callbacks. start increments seq, queues a start frame and opens the
 * microphone. Captured samples are batched into audio frames of about CHUNK samples, and stop
 * flushes the remainder and may emit a WAV clip. Frames sent before the socket is authenticated
 * wait in outbox; connect and auth obtain a token, and a successful auth.ack sends the queued
 * frames in order. Replies not tagged with the current seq are ignored, and the microphone is
 * released once the capture has been idle for keepMicrophoneMs.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

import com.google.gson.JsonPrimitive
import com.cyterio.inspectionkit.coaching.ui.coachingLog
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * live means samples are being captured; awaiting means stop was called and a final result is
 * still expected.
 */
class PracticeSpeechCapture(
    private val socketUrl: String,
    private val scope: CoroutineScope,
    private val sockets: SpeechSocketFactory,
    private val mic: MicSource,
    private val token: suspend (Boolean) -> String?,
    private val onMessage: (CaptureMessage) -> Unit,
    private val now: () -> Long = System::currentTimeMillis,
    private val frames: String = "asr",
    private val clip: Boolean = true,
    private val keepMicrophoneMs: Long = KEEP_MICROPHONE_MILLIS,
    private val acceptFinalWhileLive: Boolean = false
) : SpeechCaptureHandle {
    private var ws: SpeechSocket? = null
    /**
     * Holds the socket that has opened and is waiting for a token; auth takes it exactly once.
     */
    private var asked: SpeechSocket? = null
    private var ready = false
    private var live = false
    private var awaiting = false
    /**
     * Set after the server rejects a token, so the next open requests a refreshed one; a second
     * rejection ends the attempt with a Connection error.
     */
    private var refreshed = false
    /**
     * Zero means no expiry is known, which turns off the pre-start reconnect check.
     */
    private var expiresAt = 0L
    private var seq = 0
    /**
     * Frames are queued here while there is no authenticated socket, and are sent in order once
     * auth.ack succeeds.
     */
    private val outbox = mutableListOf<String>()

    /**
     * Holds audio not yet sent; it starts at twice CHUNK and doubles whenever it fills.
     */
    private var samples = ShortArray(CHUNK * 2)
    private var sampleCount = 0
    /**
     * Holds the whole utterance for the optional clip; it is empty until the first samples arrive.
     */
    private var heard = ShortArray(0)
    private var heardCount = 0
    private var peak = 0f
    private var lastLevel = 0L

    init {
        // Samples that arrive after stop or cancel are discarded, because the callback checks
        // live.
        mic.onSamples = { chunk, read -> if (live) capture(chunk, read) }
    }

    fun start(attemptId: String) {
        start(SpeechStart(attemptId))
    }

    override fun start(start: SpeechStart) {
        if (live) return
        idleTimer?.cancel()
        // Reconnect with a fresh token when the current one is close to expiring.
        if (ws != null && ready && !awaiting &&
            expiresAt > 0L && now() > expiresAt - REFRESH_LEAD
        ) drop()
        seq++
        live = true
        awaiting = false
        sampleCount = 0
        heardCount = 0
        deliver(SpeechProtocol.start(frames, start, seq))
        // Captures this start's sequence so that a microphone failure from an earlier start cannot
        // end a newer attempt.
        val hold = seq
        scope.launch {
            try {
                mic.open()
            } catch (fatal: CancellationException) {
                throw fatal
            } catch (cause: Exception) {
                coachingLog("coaching microphone failed", cause)
                if (hold != seq) return@launch
                val wasLive = live
                live = false
                awaiting = false
                // The server is told to cancel only if it could have received the start frame;
                // otherwise the queued frames are discarded.
                if (ready) deliver(SpeechProtocol.cancel(frames)) else outbox.clear()
                if (wasLive) onMessage(CaptureMessage.Error(CaptureErrorCode.Microphone))
            }
        }
    }

    override fun stop() {
        if (!live) return
        live = false
        // awaiting keeps partial and final frames flowing after capture ends.
        awaiting = true
        flush()
        deliver(SpeechProtocol.stop(frames))
        if (clip && heardCount > 0) {
            val wav = SpeechProtocol.wav(heard, heardCount)
            // A clip longer than MAX_CLIP_CHARS is skipped without any message.
            if (wav.length <= MAX_CLIP_CHARS) onMessage(CaptureMessage.Clip(wav))
        }
        heardCount = 0
    }

    override fun cancel() {
        val active = live || awaiting
        live = false
        awaiting = false
        sampleCount = 0
        heardCount = 0
        scheduleRelease()
        // Without an authenticated socket the server never saw this attempt, so the cancellation
        // is reported locally.
        if (!ready) {
            outbox.clear()
            if (active) onMessage(CaptureMessage.Cancelled)
            return
        }
        deliver(SpeechProtocol.cancel(frames))
    }

    fun release() {
        live = false
        awaiting = false
        idleTimer?.cancel()
        mic.release()
        drop()
    }

    private fun settle() {
        live = false
        awaiting = false
        scheduleRelease()
    }

    private fun lose(code: CaptureErrorCode) {
        val active = live || awaiting
        outbox.clear()
        settle()
        if (active) onMessage(CaptureMessage.Error(code))
    }

    private fun connect() {
        if (ws != null) return
        // Each listener compares the live ws with its own socket, so callbacks from a dropped
        // socket do nothing.
        lateinit var self: SpeechSocket
        self = sockets.open(socketUrl, object : SpeechSocketListener {
            override fun onOpen() {
                if (ws !== self) return
                asked = self
                val refresh = refreshed
                // The refresh flag is read when the socket opens, so the token request reflects
                // whether the previous token was rejected.
                scope.launch { auth(token(refresh)) }
            }

            override fun onMessage(text: String) {
                if (ws !== self) return
                receive(self, text)
            }

            override fun onClosed() {
                if (ws !== self) return
                ws = null
                ready = false
                asked = null
                lose(CaptureErrorCode.Connection)
            }
        })
        ws = self
    }

    private fun receive(self: SpeechSocket, text: String) {
        val frame = SpeechProtocol.parse(text) ?: return
        if (frame.type == "auth.ack") {
            if (frame.bool("ok")) {
                ready = true
                refreshed = false
                // A missing tokenExp leaves expiresAt at 0.
                expiresAt = frame.long("tokenExp")?.let(SpeechProtocol::expiryMillis) ?: 0L
                val pending = outbox.toList()
                outbox.clear()
                pending.forEach(self::send)
            } else if (!refreshed) {
                refreshed = true
                drop()
                if (outbox.isNotEmpty()) connect()
            } else {
                refreshed = false
                drop()
                lose(CaptureErrorCode.Connection)
            }
            return
        }
        // Auth frames are handled above, before this check; every other frame must carry the
        // current seq.
        if (!frame.isFor(seq)) return
        when (frame.type) {
            "$frames.started" -> if (live || awaiting) onMessage(CaptureMessage.Started)
            "$frames.partial" -> if (live || awaiting) {
                val words = frame.text("text")
                if (words.length <= MAX_VISIBLE_CHARS) onMessage(CaptureMessage.Partial(words))
            }
            "$frames.final" -> if (awaiting || (acceptFinalWhileLive && live)) {
                if (live) {
                    sampleCount = 0
                    heardCount = 0
                }
                settle()
                val words = frame.text("text")
                val voiceToken = (frame.data["voiceToken"] as? JsonPrimitive)
                    ?.takeIf(JsonPrimitive::isString)
                    ?.asString
                if (words.length <= MAX_VISIBLE_CHARS) {
                    onMessage(CaptureMessage.Final(words, SpeechProtocol.voiceToken(voiceToken)))
                }
            }
            "$frames.cancelled" -> onMessage(CaptureMessage.Cancelled)
            "$frames.error" -> if (live || awaiting) {
                settle()
                val raw = (frame.data["code"] as? JsonPrimitive)?.asString
                onMessage(CaptureMessage.Error(CaptureErrorCode.ofServer(raw)))
            }
        }
    }

    private fun drop() {
        val socket = ws
        ws = null
        ready = false
        asked = null
        // Errors raised while closing are ignored; state has already been reset above.
        runCatching { socket?.close() }
    }

    private fun deliver(frame: String) {
        val socket = ws
        // Each call to deliver while the socket is not ready queues the frame and calls connect,
        // which returns early if a socket already exists.
        if (socket == null || !ready) {
            outbox.add(frame)
            connect()
        } else socket.send(frame)
    }

    private fun flush() {
        if (sampleCount == 0) return
        val frame = SpeechProtocol.audio(frames, samples, sampleCount)
        sampleCount = 0
        deliver(frame)
    }

    private fun capture(chunk: ShortArray, read: Int) {
        if (clip) {
            if (heardCount + read > heard.size) {
                // The first growth allocates at least SAMPLE_CAP: with heard empty and read at
                // 1600, the new size is max(0, 1600, 16000) = 16000.
                heard = heard.copyOf(maxOf(heard.size * 2, heardCount + read, SAMPLE_CAP))
            }
            System.arraycopy(chunk, 0, heard, heardCount, read)
            heardCount += read
        }
        for (index in 0 until read) {
            if (sampleCount == samples.size) samples = samples.copyOf(samples.size * 2)
            val sample = chunk[index]
            samples[sampleCount++] = sample
            // A sample of -32768 gives a magnitude of exactly 1.0; minOf below still caps the
            // reported level.
            val magnitude = abs(sample.toInt()) / 32768f
            if (magnitude > peak) peak = magnitude
        }
        if (sampleCount >= CHUNK) flush()
        val at = now()
        // The level is reported at most once per LevelIntervalMs, using the peak seen since the
        // last report.
        if (at - lastLevel >= SpeechProtocol.LevelIntervalMs) {
            lastLevel = at
            onMessage(CaptureMessage.Level(minOf(1f, peak)))
            peak = 0f
        }
    }

    private var idleTimer: Job? = null

    private fun scheduleRelease() {
        idleTimer?.cancel()
        // A zero or negative keep time releases the microphone immediately, unless a capture is
        // active.
        if (keepMicrophoneMs <= 0L) {
            if (!live && !awaiting) mic.release()
            return
        }
        idleTimer = scope.launch {
            delay(keepMicrophoneMs)
            if (!live && !awaiting) mic.release()
        }
    }

    private fun auth(value: String?) {
        val starting = asked ?: return
        asked = null
        // A token that arrives after its socket was replaced is ignored.
        if (starting !== ws) return
        if (value.isNullOrEmpty()) {
            drop()
            lose(CaptureErrorCode.Connection)
            return
        }
        starting.send(SpeechProtocol.auth(value))
    }

    private companion object {
        const val CHUNK = 3_200
        const val SAMPLE_CAP = 16_000
        const val REFRESH_LEAD = 90_000L
        const val KEEP_MICROPHONE_MILLIS = 30_000L
        const val MAX_VISIBLE_CHARS = 2_000
        const val MAX_CLIP_CHARS = 2_700_000
    }
}
