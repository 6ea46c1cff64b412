/*
 * Merges a turn's clips into one LineVoice from those with levels and a positive duration, or null
 * when none qualify.
 */
@file:JvmName("ScenePlaybackKt")

package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio

internal fun lineVoiceOf(clips: List<CoachingPracticeAudio>): LineVoice? {
    val voiced = clips.filter { !it.levels.isNullOrEmpty() && (it.durationMs ?: 0L) > 0L }
    if (voiced.isEmpty()) return null
    return LineVoice(voiced.flatMap { it.levels.orEmpty() }, voiced.sumOf { it.durationMs ?: 0L })
}
