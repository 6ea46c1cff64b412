package com.cyterio.inspectionkit.coaching.practice.domain

/** 练习中的语音音频。 */
data class CoachingPracticeVoiceAudio(
    val id: String,
    /** MIME 类型。 */
    val mime: String,
    val audio: String,
    val durationMs: Long,
    val levels: List<Float>,
)
