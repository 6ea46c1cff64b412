/*
 * Singleton that records mono AAC audio from the microphone into a cache file and publishes a
 * rolling live waveform while it records. start() checks permission, tears down any earlier
 * session, configures and starts a MediaRecorder, then launches a coroutine that reads max
 * amplitude every interval, appending normalized values to a locked sample list and shifting them
 * into the live flow. stop() clears the session state first, then stops and releases the recorder
 * and returns the file with its duration and aggregated waveform, or null. cancel() does the same
 * teardown but discards the file.
 */
package com.cyterio.inspectionkit.voice_input.capture

import android.app.Activity
import android.media.MediaRecorder
import android.os.Build
import android.util.Log

import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.voice_input.functions.buildChatAudioWaveform

import java.io.File
import java.lang.ref.WeakReference

import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 单例语音录制器。状态流 [liveWaveform] 给实时波形动画使用，
 * 每 [METER_INTERVAL_MS] 抓一次 maxAmplitude；stop() 时把所有采样聚合成波形条。
 */
object ChatVoiceCapture {

    private val _liveWaveform = MutableStateFlow(emptyList<Float>())
    val liveWaveform: StateFlow<List<Float>> = _liveWaveform.asStateFlow()

    /**
     * True only between a successful start and the next stop or cancel, because recorder is
     * assigned after rec.start() succeeds and is cleared first in teardown.
     */
    val isRecording: Boolean
        get() = recorder != null

    private var recorder: MediaRecorder? = null
    private var outputFile: File? = null
    private var meterJob: Job? = null
    private var startedAtMillis: Long = 0L
    /**
     * Written by the meter coroutine on Dispatchers.Default and drained by stop or cancel on the
     * caller's thread, so every access goes through lock.
     */
    private val meterSamples = mutableListOf<Float>()
    private val lock = Any()

    /**
     * 申请录音权限后启动录制。已录制时取消上一段（不返回结果）。
     */
    fun start(
        activity: WeakReference<Activity>,
        onStarted: () -> Unit,
        onError: (String) -> Unit
    ) {
        val act = activity.get()
        if (act == null || act.isDestroyed) {
            onError("录音启动失败")
            return
        }
        // The trailing lambda is the branch that reports an error instead of recording.
        PermissionUtil.checkPermission(
            act,
            7,
            object : PermissionCheckListener {
                override fun onGranted() {
                    try {
                        // Ends any earlier session and deletes its file, so a second start never
                        // leaves two recorders on the mic; that earlier recording yields no
                        // result.
                        cancelInternal(deleteFile = true)
                        val file = File(
                            act.cacheDir,
                            "chat_voice_${System.currentTimeMillis()}.m4a"
                        )
                        val rec = newMediaRecorder(act)
                        configure(rec, file)
                        rec.prepare()
                        rec.start()
                        startedAtMillis = System.currentTimeMillis()
                        outputFile = file
                        // Published only after prepare and start succeed, so isRecording and the
                        // loop's identity check see the session only once it is live.
                        recorder = rec
                        synchronized(lock) { meterSamples.clear() }
                        // Seeds 32 zero bars so the UI has a fixed bar count from the first frame.
                        _liveWaveform.value = List(LIVE_BAR_COUNT) { 0f }

                        meterJob = CoroutineScope(Dispatchers.Default).launch {
                            delay(METER_INTERVAL_MS)
                            // The identity check ends the loop once stop, cancel or a newer start
                            // replaces recorder, even before the job cancellation takes effect.
                            while (isActive && rec === recorder) {
                                val amp = rec.safeMaxAmplitude()
                                val norm = normalizeMeter(amp)
                                synchronized(lock) { meterSamples.add(norm) }
                                val cur = _liveWaveform.value
                                // Drops the oldest bar and appends the newest, so 32 bars stay 32.
                                // If stop has just emptied the flow, the result is 1 value, which
                                // is left-padded with 31 zeros.
                                val rolled = (cur.drop(1) + norm).let { list ->
                                    if (list.size >= LIVE_BAR_COUNT) list.takeLast(LIVE_BAR_COUNT)
                                    else List(LIVE_BAR_COUNT - list.size) { 0f } + list
                                }
                                _liveWaveform.value = rolled
                                delay(METER_INTERVAL_MS)
                            }
                        }
                        onStarted()
                    } catch (t: Throwable) {
                        cancelInternal(deleteFile = true)
                        Log.e(TAG, "start voice recording failed", t)
                        onError(t.message ?: "录音启动失败")
                    }
                }
            }
        ) {
            onError("未授予录音权限")
        }
    }

    /**
     * 停止录制并返回音频信息。未录制时返回 null。
     * 创建一份 [ChatVoiceRecordFile]，duration 基于实际 elapsed，波形为归一值。
     */
    fun stop(): ChatVoiceRecordFile? {
        val rec = recorder ?: return null
        val file = outputFile
        // Holds the start timestamp, not a duration; the duration is computed below as now minus
        // this value.
        val elapsed = startedAtMillis
        meterJob?.cancel()
        meterJob = null
        // State is cleared before rec.stop(), so the singleton is ready for a new start even if
        // stopping throws.
        recorder = null
        outputFile = null
        startedAtMillis = 0L
        _liveWaveform.value = emptyList()
        // Copy and clear happen in one locked block, so the meter coroutine cannot append between
        // them.
        val samples: List<Float> = synchronized(lock) {
            val copy = meterSamples.toList()
            meterSamples.clear()
            copy
        }
        return try {
            // MediaRecorder.stop throws if no valid audio was captured, for example when stopped
            // right after start. The catch releases the recorder and deletes the file.
            rec.stop()
            rec.release()
            // A missing or zero-length file counts as no recording and is removed.
            if (file != null && file.exists() && file.length() > 0L) {
                ChatVoiceRecordFile(
                    path = file.absolutePath,
                    durationMs = max(0L, System.currentTimeMillis() - elapsed),
                    waveform = buildChatAudioWaveform(samples),
                    mimeType = MIME_AAC
                )
            } else {
                file?.delete()
                null
            }
        } catch (t: Throwable) {
            Log.e(TAG, "stop voice recording failed", t)
            runCatching { rec.release() }
            file?.delete()
            null
        }
    }

    /**
     * 取消当前录制，不保留文件。
     */
    fun cancel() = cancelInternal(deleteFile = true)

    /**
     * Shared teardown for start, start's error path and cancel. When idle, it only resets fields
     * and the flow.
     */
    private fun cancelInternal(deleteFile: Boolean) {
        meterJob?.cancel()
        meterJob = null
        val rec = recorder
        val file = outputFile
        recorder = null
        outputFile = null
        startedAtMillis = 0L
        synchronized(lock) { meterSamples.clear() }
        _liveWaveform.value = emptyList()
        if (rec != null) {
            try {
                // A stop failure is only logged, so that release still runs.
                rec.stop()
            } catch (t: Throwable) {
                Log.w(TAG, "cancel: stop failed", t)
            }
            runCatching { rec.release() }
        }
        if (deleteFile && file != null) {
            file.delete()
        }
    }

    @Suppress("DEPRECATION")
    private fun newMediaRecorder(activity: Activity): MediaRecorder {
        // From Android 12 the context-taking constructor is used; older versions fall back to the
        // deprecated no-argument one, hence the suppression.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(activity)
        } else {
            MediaRecorder()
        }
    }

    /**
     * MediaRecorder needs source, then format, then encoder and parameters, then the output path,
     * all before prepare().
     */
    private fun configure(recorder: MediaRecorder, file: File) {
        file.parentFile?.mkdirs()
        if (file.exists()) file.delete()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        recorder.setAudioSamplingRate(SAMPLE_RATE)
        recorder.setAudioChannels(1)
        recorder.setAudioEncodingBitRate(BIT_RATE)
        recorder.setOutputFile(file.absolutePath)
    }

    /**
     * Any failure reading the amplitude is treated as silence, which normalizes to 0.
     */
    private fun MediaRecorder.safeMaxAmplitude(): Int = try {
        maxAmplitude
    } catch (_: Throwable) {
        0
    }
}
