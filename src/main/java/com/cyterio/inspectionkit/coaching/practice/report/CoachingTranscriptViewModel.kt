/*
 * Binds one practice attempt's report and transcript voice replay to a screen's lifecycle. Both
 * controllers run in viewModelScope and read the repository for the given attemptId.
 */
package com.cyterio.inspectionkit.coaching.practice.report

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.coaching.data.CoachingRepository
import com.cyterio.inspectionkit.coaching.practice.session.TranscriptPlayback
import com.cyterio.inspectionkit.coaching.practice.voice.MediaPlayerClipBackend
import com.cyterio.inspectionkit.coaching.ui.coachingRepository

internal class CoachingTranscriptViewModel(
    application: Application,
    attemptId: String,
    repository: CoachingRepository = coachingRepository,
) : AndroidViewModel(application) {
    val report = PracticeReportController(
        scope = viewModelScope,
        report = { repository.practiceReport(attemptId) },
        replays = { repository.listReplays(attemptId) },
    )
    /**
     * One instance is passed to TranscriptPlayback as both backend and player, so clip loading and
     * playback share it.
     */
    private val backend = MediaPlayerClipBackend(application, viewModelScope)
    val replay = TranscriptPlayback(
        scope = viewModelScope,
        attemptId = attemptId,
        voiceLine = repository::voicePracticeLine,
        storedVoice = repository::practiceVoice,
        backend = backend,
        player = backend,
    )

    init {
        report.reload()
    }

    override fun onCleared() {
        // Releases replay resources when the screen goes away; viewModelScope itself is cancelled
        // by the framework.
        replay.close()
    }
}
