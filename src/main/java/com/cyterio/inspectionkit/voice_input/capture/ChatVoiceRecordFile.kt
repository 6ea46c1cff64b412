package com.cyterio.inspectionkit.voice_input.capture

/**
 * 录音产物。[path] 是录制好的 m4a 本地路径。
 * [waveform] 是归一化音量，用来渲染波形条。
 */
data class ChatVoiceRecordFile(
    val path: String,
    val durationMs: Long,
    val waveform: List<Float>,
    val mimeType: String = MIME_AAC,
)
