/*
 * Builds a dictation voice turn and ties it to Compose. rememberDictationTurn keeps one
 * DictationTurn per application context, sends recognized text to the newest onLine, shows each
 * notice as a short toast, and on disposal unsubscribes and releases the turn. createDictationTurn
 * does the wiring: a PracticeSpeechCapture when an endpoint exists, otherwise a stub handle. That
 * handle goes into a VoiceTurn, and capture messages come back to the turn through one receive
 * function.
 */
package com.cyterio.inspectionkit.voice_input.functions

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurn
import com.cyterio.inspectionkit.coaching.practice.session.VoiceTurnVia
import com.cyterio.inspectionkit.coaching.practice.voice.AudioRecordMicSource
import com.cyterio.inspectionkit.coaching.practice.voice.CaptureErrorCode
import com.cyterio.inspectionkit.coaching.practice.voice.CaptureMessage
import com.cyterio.inspectionkit.coaching.practice.voice.OkHttpSpeechSocketFactory
import com.cyterio.inspectionkit.coaching.practice.voice.PracticeSpeechCapture
import com.cyterio.inspectionkit.coaching.practice.voice.SpeechCaptureHandle
import com.cyterio.inspectionkit.coaching.practice.voice.SpeechStart
import com.cyterio.inspectionkit.coaching.practice.voice.practiceSpeechToken
import com.cyterio.inspectionkit.voice_input.capture.SpeechEndpoint
import com.cyterio.inspectionkit.voice_input.capture.dictationEndpoint

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

/**
 * 正式语音输入的一轮。按住说话经过与陪练同一套 [VoiceTurn]，失败以 VoiceNotice 轻提示给出，
 * 识别文本作为一行回给 [onLine]。
 */
@Composable
fun rememberDictationTurn(onLine: (String) -> Unit): DictationTurn {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // 文本落点按调用方当前对象取，创建流程一次性，不随每次回调换代。
    val currentOnLine = remember { AtomicReference(onLine) }
    // Reassigned on every recomposition, so the remembered turn calls the caller's latest lambda
    // without being rebuilt.
    currentOnLine.set(onLine)

    // 识别入口依赖应用级 ApplicationContext 来接麦克风 —— 不用 Activity。
    val appContext = context.applicationContext
    val turn = remember(appContext) {
        createDictationTurn(appContext, scope) { text -> currentOnLine.get()?.invoke(text) }
    }

    // Keyed on turn: if a new turn is remembered, the old effect's onDispose runs first, so the
    // old subscription and turn are released before the new one subscribes.
    DisposableEffect(turn) {
        // 失败唯一可见出口：轻提示一行。无详细错误码 —— 不把错误详情露给用户。
        val unsubscribe = turn.voice.notice.subscribe { n ->
            n?.let { Toast.makeText(context, voiceNoticeText(it), Toast.LENGTH_SHORT).show() }
        }
        onDispose {
            unsubscribe()
            turn.release()
        }
    }
    return turn
}

fun createDictationTurn(
    appContext: android.content.Context,
    scope: CoroutineScope,
    onLine: (String) -> Unit,
): DictationTurn {
    // Declared before it is built because receive must refer to voice, while VoiceTurn is built
    // from the handle that takes receive; receive must not run before the assignment below.
    lateinit var voice: VoiceTurn
    val receive: (CaptureMessage) -> Unit = { voice.receive(it) }
    val endpoint: SpeechEndpoint? = dictationEndpoint()
    val capture = endpoint?.let {
        PracticeSpeechCapture(
            socketUrl = it.socket,
            scope = scope,
            sockets = OkHttpSpeechSocketFactory(scope),
            mic = AudioRecordMicSource(appContext, scope),
            token = ::practiceSpeechToken,
            onMessage = receive,
            frames = it.frames,
            clip = it.clip,
            keepMicrophoneMs = it.keepMicrophoneMs,
            acceptFinalWhileLive = true,
        )
    }
    // 没有可用的听写端点时，开始即回报连接失败。
    val handle = capture ?: object : SpeechCaptureHandle {
        // With no endpoint, each start reports a Connection error through receive, so the failure
        // reaches VoiceTurn the same way a capture error would; stop and cancel do nothing.
        override fun start(start: SpeechStart) = receive(CaptureMessage.Error(CaptureErrorCode.Connection))
        override fun stop() {}
        override fun cancel() {}
    }
    // The capture lambda returns the same handle on every call, and the second argument of the
    // line callback is dropped.
    voice = VoiceTurn(
        capture = { handle },
        startOf = ::dictationStartOf,
        onLine = { text, _ -> onLine(text) },
        onPress = {},
        scope = scope,
    )
    // capture is null when there is no endpoint, so the stub handle is never passed here.
    return DictationTurn(voice, endpoint, capture)
}

/**
 * Only the Dictate path ends on silence; every other path uses default start options.
 */
fun dictationStartOf(via: VoiceTurnVia): SpeechStart =
    if (via == VoiceTurnVia.Dictate) SpeechStart(endOnSilence = true) else SpeechStart()
