package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio

/** Loads and plays a single clip. */
interface ClipBackend {
    /** Loads [audio], reports fractional progress while it plays, and fires [onDone] when it ends. */
    suspend fun play(
        clip: CoachingPracticeAudio,
        audio: String,
        onProgress: (Float) -> Unit,
        onDone: () -> Unit,
    ): ClipHandle
}
