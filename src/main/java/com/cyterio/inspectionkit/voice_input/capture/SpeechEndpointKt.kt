/*
 * Builds the plain chat dictation endpoint by joining the chat client's default endpoint with the
 * "/dictation/stream" path.
 */
@file:JvmName("SpeechEndpointKt")

package com.cyterio.inspectionkit.voice_input.capture

import com.cyterio.inspectionkit.coaching.practice.voice.SpeechProtocol
import com.cyterio.inspectionkit.network.chat.ChatRealtimeClient

/**
 * 普通聊天听写的端点；无法拼出 URL 时返回 null。非 clip 逐段（partial→final）；
 * keepMicrophoneMs=0。
 */
fun dictationEndpoint(allowWs: Boolean = false): SpeechEndpoint? {
    // allowWs goes straight to the URL builder, and a null from it makes the whole function return
    // null.
    val socket = SpeechProtocol.speechSocketUrl(
        ChatRealtimeClient.defaultEndpoint(), "/dictation/stream", allowWs,
    ) ?: return null
    return SpeechEndpoint(
        socket = socket,
        frames = "dictation",
        clip = false,
        keepMicrophoneMs = 0,
    )
}
