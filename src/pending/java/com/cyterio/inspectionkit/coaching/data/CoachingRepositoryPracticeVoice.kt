package com.cyterio.inspectionkit.coaching.data

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeVoiceAudio
import com.cyterio.inspectionkit.coaching.practice.domain.PracticeJson

/**
 * Uses ai(), not api(); the parsed audio is returned without a null check.
 */
internal suspend fun CoachingRepository.practiceVoice(
    voiceId: String,
): CoachingPracticeVoiceAudio =
    PracticeJson.voiceAudio(coaching(ai().practiceVoice(voiceId)))
