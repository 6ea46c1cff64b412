package com.cyterio.inspectionkit.voice_input.dictation

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alibaba.mit.nui.Constants
import com.google.gson.Gson
import com.cyterio.inspectionkit.voice_input.MyCallBack
import com.cyterio.inspectionkit.voice_input.VoiceHelper
import com.cyterio.inspectionkit.voice_input.VoiceResult
import java.lang.ref.WeakReference

/**
 * [DictationEngine] backed by the Alibaba NUI dialog in [VoiceHelper].
 * A partial is a hypothesis (insert it); a final is committed (replace it).
 * [activity] is read on each start; when it returns null the start fails.
 */
class NuiDictationEngine(private val activity: () -> Activity?) : DictationEngine {

    /**
     * Written by start and cancel, read inside blocks run on the main thread; Volatile keeps that
     * check current.
     */
    @Volatile
    private var listener: DictationListener? = null
    private val main = Handler(Looper.getMainLooper())
    private val gson = Gson()
    /**
     * Dialog token of the last start; -1 before any start.
     */
    private var token: Long = -1

    override fun start(listener: DictationListener) {
        // Set before the activity check, so even a failed start makes this the current listener.
        this.listener = listener
        val activity = activity.invoke()
            ?: return listener.onStartFailed()
        VoiceHelper.startDialog(
            contextRef = WeakReference(activity),
            nuiCallback = MyCallBack(
                onInstructionCallback = { event, _, _, _, asr ->
                    onEvent(listener, event, asr?.asrResult)
                },
                onDataCallback = { bs, i ->
                    VoiceHelper.readAudioData(bs, i)
                },
                onVolumeCallback = { db -> post(listener) { it.onLevel(levelOf(db)) } },
            ),
            onStartFailed = { post(listener) { it.onStartFailed() } },
        )
        // stop and cancel compare this token, so they never stop a dialog started elsewhere.
        token = VoiceHelper.getDialogToken()
    }

    override fun stop() {
        if (VoiceHelper.getDialogToken() == token) {
            VoiceHelper.stopDialog()
        } else {
            val listener = listener
            if (listener != null) {
                post(listener) { it.onFinal("") }
            }
        }
    }

    override fun cancel() {
        // Cleared first, so blocks already queued are dropped by post's identity check.
        listener = null
        if (VoiceHelper.getDialogToken() == token) VoiceHelper.stopDialog()
    }

    private fun onEvent(
        listener: DictationListener,
        event: Constants.NuiEvent?,
        result: String?,
    ) {
        when (event) {
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                val text = textOf(result)
                post(listener) { it.onPartial(text) }
            }

            Constants.NuiEvent.EVENT_ASR_RESULT -> {
                val text = textOf(result)
                post(listener) { it.onFinal(text) }
            }

            Constants.NuiEvent.EVENT_ASR_ERROR,
            Constants.NuiEvent.EVENT_MIC_ERROR,
            Constants.NuiEvent.EVENT_DIALOG_ERROR -> {
                VoiceHelper.stopDialog()
                post(listener) { it.onError() }
            }

            else -> {}
        }
    }

    /** The recognised text from the result JSON; the raw string when it can't be parsed. */
    private fun textOf(json: String?): String =
        json?.let { runCatching { gson.fromJson(it, VoiceResult::class.java).payload.result }.getOrDefault(it) }
            ?: ""

    /** Delivers on the main thread, and only while [listener] is still the current one. */
    private fun post(listener: DictationListener, block: (DictationListener) -> Unit) {
        // Identity check drops callbacks from an earlier start or after cancel.
        main.post { if (this.listener === listener) block(listener) }
    }

    /**
     * Example: -30 dB gives (-30 + 50) / 40 = 0.5; below -50 gives 0, above -10 gives 1.
     */
    companion object {
        /** dB (-50..-10) to 0..1. */
        fun levelOf(db: Float): Float = ((db + 50f) / 40f).coerceIn(0f, 1f)
    }
}
