package com.cyterio.inspectionkit.voice_input.capture

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A finished voice message: the AAC file, its length and the loudness samples drawn as its waveform. */
data class ChatVoiceRecording(
    val path: String,
    val durationMs: Long,
    val waveform: List<Float>,
)

/**
 * Records one chat voice message at a time with the microphone. While recording, [liveWaveform]
 * holds the loudness samples so far (0..1, one every [SAMPLE_MS]).
 */
object ChatVoiceCapture {
    private const val SAMPLE_MS = 100L
    private const val MAX_AMPLITUDE = 32767f

    private val _liveWaveform = MutableStateFlow<List<Float>>(emptyList())
    val liveWaveform: StateFlow<List<Float>> = _liveWaveform.asStateFlow()

    private val handler = Handler(Looper.getMainLooper())
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L

    private val sampler = object : Runnable {
        override fun run() {
            val r = recorder ?: return
            val level = runCatching { r.maxAmplitude / MAX_AMPLITUDE }.getOrDefault(0f).coerceIn(0f, 1f)
            _liveWaveform.value = _liveWaveform.value + level
            handler.postDelayed(this, SAMPLE_MS)
        }
    }

    /**
     * Starts recording, or reports why it can't through [onError] (asking for the microphone
     * permission when it is missing).
     */
    fun start(activity: WeakReference<Activity>, onStarted: () -> Unit, onError: (String) -> Unit) {
        val host = activity.get() ?: return onError("录音启动失败")
        if (ContextCompat.checkSelfPermission(host, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(host, arrayOf(Manifest.permission.RECORD_AUDIO), 0)
            return onError("需要录音权限")
        }
        cancel()
        val target = File(host.cacheDir, "chat-voice-${System.currentTimeMillis()}.m4a")
        val r = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(host) else @Suppress("DEPRECATION") MediaRecorder()
        runCatching {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(target.absolutePath)
            r.prepare()
            r.start()
        }.onFailure {
            r.release()
            target.delete()
            return onError("录音启动失败")
        }
        recorder = r
        file = target
        startedAt = System.currentTimeMillis()
        _liveWaveform.value = emptyList()
        handler.postDelayed(sampler, SAMPLE_MS)
        onStarted()
    }

    /** Ends the recording and hands it over; null when nothing was recording or it failed. */
    fun stop(): ChatVoiceRecording? {
        val r = recorder ?: return null
        val target = file
        val durationMs = System.currentTimeMillis() - startedAt
        val waveform = _liveWaveform.value
        release()
        val stopped = runCatching { r.stop() }.isSuccess
        r.release()
        if (!stopped || target == null) {
            target?.delete()
            return null
        }
        return ChatVoiceRecording(target.absolutePath, durationMs, waveform)
    }

    /** Drops the recording in progress, if any, and its file. */
    fun cancel() {
        val r = recorder ?: return
        val target = file
        release()
        runCatching { r.stop() }
        r.release()
        target?.delete()
    }

    private fun release() {
        handler.removeCallbacks(sampler)
        recorder = null
        file = null
        _liveWaveform.value = emptyList()
    }
}
