/*
 * Captures microphone audio and hands it to [onSamples] in 100 ms frames. A call to open() runs
 * under a mutex: it returns early while capture is healthy, otherwise releases everything and
 * rebuilds the recorder, attaches the available voice effects, starts recording, and then spawns a
 * reader thread. The fields record, reader and effects are shared by open() and release(), and
 * release() tears all three down.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Microphone capture at 16 kHz mono 16-bit PCM through [AudioRecord],
 * with the platform's echo cancellation, noise suppression and gain
 * control where the device offers them.
 */
class AudioRecordMicSource(
    private val context: Context,
    private val scope: CoroutineScope,
) : MicSource {
    /**
     * Runs on a coroutine launched in [scope], not on the reader thread; the Int is the count of
     * valid samples, which can be less than the array length.
     */
    override var onSamples: ((ShortArray, Int) -> Unit)? = null

    private var record: AudioRecord? = null
    private var reader: Thread? = null
    private val effects = mutableListOf<AudioEffect>()
    private val openLock = Mutex()

    /**
     * All three conditions must hold, so a reader thread that stopped after a read error makes the
     * next open() rebuild capture.
     */
    private fun healthy() = record?.state == AudioRecord.STATE_INITIALIZED && record?.recordingState == AudioRecord.RECORDSTATE_RECORDING && reader?.isAlive == true

    /**
     * The mutex serializes concurrent open() calls, so two callers cannot both build a recorder.
     */
    override suspend fun open() = openLock.withLock { openLocked() }

    private suspend fun openLocked() {
        if (healthy()) return
        // Clears any stale or half-built state before a fresh build.
        release()

        val granted =
            ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
        if (!granted) throw SecurityException("RECORD_AUDIO not granted")

        // 16 kHz mono 16-bit PCM, asked for explicitly.
        val rate = SpeechProtocol.SampleRate
        // The result is in bytes, and a non-positive value signals an error, which the check below
        // rejects.
        val minimum =
            AudioRecord.getMinBufferSize(
                rate,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
            )
        check(minimum > 0) { "16 kHz capture unsupported" }

        // Voice-communication source; the buffer holds at least 200 ms of samples.
        val built =
            withContext(Dispatchers.IO) {
                // At 16 kHz, rate / 5 * 2 is 6400 bytes, which is 3200 samples or 200 ms.
                AudioRecord(
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    rate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    maxOf(minimum, rate / 5 * 2),
                )
            }
        // Releases the native recorder before throwing, so a failed build holds no resources.
        if (built.state != AudioRecord.STATE_INITIALIZED) {
            built.release()
            error("microphone unavailable")
        }

        // Platform voice effects on this capture session, where available.
        val session = built.audioSessionId
        // Effects bind to the session id; a null from create() leaves that effect out.
        if (AcousticEchoCanceler.isAvailable()) {
            AcousticEchoCanceler.create(session)?.let { effects += it.enabled(true) }
        }
        if (NoiseSuppressor.isAvailable()) {
            NoiseSuppressor.create(session)?.let { effects += it.enabled(true) }
        }
        if (AutomaticGainControl.isAvailable()) {
            AutomaticGainControl.create(session)?.let { effects += it.enabled(true) }
        }

        // Refuse a record that did not actually start recording.
        built.startRecording()
        if (built.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            built.release()
            error("microphone busy")
        }
        record = built

        // Source-drawn pacing: one 100 ms frame per read, at the
        // rate the device produces them.
        val perFrame = rate / 10
        // At 16 kHz, perFrame is 1600 samples.
        reader =
            Thread(
                {
                    while (!Thread.currentThread().isInterrupted) {
                        // A new array on each pass, because the launched callback reads it later
                        // and a reused buffer would be overwritten.
                        val frame = ShortArray(perFrame)
                        val read = built.read(frame, 0, frame.size)
                        // A negative read is an error code; stop reading.
                        if (read < 0) break
                        // A zero-length read is skipped without a callback.
                        if (read > 0) scope.launch { onSamples?.invoke(frame, read) }
                    }
                },
                "coaching-mic",
            ).also { it.start() }
    }

    override fun release() {
        // The reader is only interrupted, not joined.
        reader?.interrupt()
        reader = null
        // Each release is wrapped so that one failure does not skip the rest.
        effects.forEach { runCatching { it.release() } }
        effects.clear()
        record?.let {
            runCatching { it.stop() }
            runCatching { it.release() }
        }
        record = null
    }

    /**
     * Sets the enabled flag and returns the same effect, so it can be added in one expression.
     */
    private fun <T : AudioEffect> T.enabled(on: Boolean): T = apply { enabled = on }
}
