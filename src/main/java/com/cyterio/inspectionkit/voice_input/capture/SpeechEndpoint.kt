package com.cyterio.inspectionkit.voice_input.capture

/**
 * 一条语音采集流对应的服务端端点（WebSocket URL + 分片标识）。
 *
 * 普通聊天听写走 [dictationEndpoint]：`/dictation/stream`，`clip=false`（逐段 partial→final），
 * `keepMicrophoneMs=0`（不拖尾保麦）。
 *
 * @property socket        WebSocket URL（ws/wss）。
 * @property frames        PCM 分片标识。
 * @property clip          `true` = 单段整句；`false` = 逐段 `partial`→`final`。
 * @property keepMicrophoneMs 仅 [clip]：停编码后保麦继续吸音的时长，0 = 立即收；非 clip 为 0。
 */
data class SpeechEndpoint(
    val socket: String,
    val frames: String,
    val clip: Boolean,
    val keepMicrophoneMs: Long,
)
