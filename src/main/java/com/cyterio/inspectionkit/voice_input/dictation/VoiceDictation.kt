/*
 * Runs one short speech-to-text capture at a time through a DictationEngine and publishes its
 * phase, input level and preview text as StateFlows. start() opens a new session and registers a
 * listener whose callbacks ignore events from older sessions or once Idle. complete() stops the
 * engine and waits for a final result, falling back to the last preview after finalTimeoutMs.
 * cancel() discards everything. finish() and reset() return the state to Idle. finish() then hands
 * non-blank text to onText or reports Empty.
 */
package com.cyterio.inspectionkit.voice_input.dictation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// 短语音转文字输入，自管理录音 session 防止过期引擎事件生效
class VoiceDictation(
    private val scope: CoroutineScope,
    private val engine: DictationEngine,
    private val onText: (String) -> Unit,
    private val onError: (VoiceDictationError) -> Unit = {},
    private val finalTimeoutMs: Long = 5000L,
) {
    private val _phase = MutableStateFlow(VoiceDictationPhase.Idle)
    val phase: StateFlow<VoiceDictationPhase> = _phase.asStateFlow()

    private val _meter = MutableStateFlow(0f)
    val meter: StateFlow<Float> = _meter.asStateFlow()

    private val _partial = MutableStateFlow("")
    val partial: StateFlow<String> = _partial.asStateFlow()

    // Incremented by start, cancel and finish, so a listener's captured id stops matching once its
    // recording ends; e.g. start sets 1, finish makes 2, and a late onFinal carrying id 1 is
    // ignored.
    private var session = 0
    private var finalWait: Job? = null

    // 幂等：仅 Idle 时可起
    fun start() {
        if (_phase.value != VoiceDictationPhase.Idle) return
        val id = ++session
        _meter.value = 0f
        _partial.value = ""
        _phase.value = VoiceDictationPhase.Recording
        engine.start(object : DictationListener {
            override fun onPartial(text: String) {
                // onError and onStartFailed reset without bumping session, so later events of that
                // same session are dropped only by the Idle check.
                if (id != session || _phase.value == VoiceDictationPhase.Idle) return
                if (text.isNotBlank()) _partial.value = text
            }

            override fun onFinal(text: String) {
                if (id != session || _phase.value == VoiceDictationPhase.Idle) return
                // A final result while still Recording only updates the preview; the text is
                // delivered only after complete() has moved the phase to Recognizing.
                if (_phase.value == VoiceDictationPhase.Recording) {
                    // 仍在录音：仅刷新预览
                    if (text.isNotBlank()) _partial.value = text
                    return
                }
                // A blank final result falls back to the last non-blank preview.
                finish(text.ifBlank { _partial.value })
            }

            override fun onLevel(level: Float) {
                if (id != session) return
                if (_phase.value == VoiceDictationPhase.Recording) {
                    _meter.value = level.coerceIn(0f, 1f)
                }
            }

            override fun onError() {
                if (id != session || _phase.value == VoiceDictationPhase.Idle) return
                // The preview is read before reset() clears it, so partial text is still delivered
                // ahead of the Recognize error.
                val text = _partial.value
                reset()
                if (text.isNotBlank()) {
                    onText(text)
                }
                onError(VoiceDictationError.Recognize)
            }

            override fun onStartFailed() {
                if (id != session || _phase.value == VoiceDictationPhase.Idle) return
                reset()
                onError(VoiceDictationError.Start)
            }
        })
    }

    // 取消：丢弃所有结果
    fun cancel() {
        if (_phase.value == VoiceDictationPhase.Idle) return
        session++
        reset()
        engine.cancel()
    }

    // 停止录音：等终结果
    fun complete() {
        if (_phase.value != VoiceDictationPhase.Recording) return
        _phase.value = VoiceDictationPhase.Recognizing
        _meter.value = 0f
        val id = session
        // 引擎可能不给终结果：超时兜底用最后预览，保证输入不悬挂
        engine.stop()
        // reset() cancels this job, so a final result arriving first prevents a second finish.
        finalWait = scope.launch {
            delay(finalTimeoutMs)
            // Both checks stop the timeout from finishing a session that was cancelled, finished
            // or replaced by a new start().
            if (id == session && _phase.value == VoiceDictationPhase.Recognizing) {
                finish(_partial.value)
            }
        }
    }

    private fun finish(text: String) {
        session++
        reset()
        if (text.isNotBlank()) {
            onText(text)
        } else {
            onError(VoiceDictationError.Empty)
        }
    }

    private fun reset() {
        finalWait?.cancel()
        finalWait = null
        _phase.value = VoiceDictationPhase.Idle
        _meter.value = 0f
        _partial.value = ""
    }
}
