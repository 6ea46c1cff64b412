/*
 * Maps either a live practice opening or a replay opening into one PracticeScene shape, so both
 * can be shown through the same fields. The target records which kind of session the scene came
 * from and the ids it holds. Replays fill the practice-only fields with fixed defaults. In both
 * builders, nullable audio lists become non-null lists without null entries.
 */
package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingLiveArea
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeAudio
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeCustomer
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeEnd
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplayOpened
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeOpened

data class PracticeScene(
    val target: PracticeTarget,
    val title: String,
    val channel: String,
    val customer: CoachingPracticeCustomer,
    val exam: Boolean,
    val format: String,
    val difficulty: Int?,
    val goal: String?,
    val openingTask: String?,
    val maxLines: Int,
    val expectedLines: Int,
    val usedLines: Int,
    val transcript: List<CoachingPracticeLine>,
    val mood: String?,
    val areas: List<CoachingLiveArea>,
    val end: CoachingPracticeEnd?,
    val fixedHint: String?,
    val openingAudio: List<CoachingPracticeAudio>,
)

/**
 * Copies the opening almost field for field. fixedHint stays null because only the replay builder
 * supplies one, and missing opening audio becomes an empty list.
 */
fun sceneFromPractice(opened: CoachingPracticeOpened): PracticeScene = PracticeScene(
    PracticeTarget.Practice(opened.attemptId),
    opened.title,
    opened.channel,
    opened.customer,
    opened.exam,
    opened.format,
    opened.difficulty,
    opened.drillGoal,
    // The task is only shown when the trainee speaks first.
    if (opened.opening.side == "trainee") opened.opening.task else null,
    opened.turns.max,
    opened.turns.expected,
    opened.turns.used,
    opened.transcript,
    opened.mood,
    opened.areas,
    opened.end,
    null,
    opened.openingAudio?.filterNotNull() ?: emptyList(),
)

/**
 * A replay is never an exam, uses the "full" format and starts with zero used lines. expectedLines
 * repeats maxLines, and betterLine becomes fixedHint. For example, maxLines 6 gives maxLines 6,
 * expectedLines 6 and usedLines 0.
 */
fun sceneFromReplay(opened: CoachingReplayOpened): PracticeScene = PracticeScene(
    PracticeTarget.Replay(attemptId = opened.attemptId, replayId = opened.replayId),
    opened.title,
    opened.channel,
    opened.customer,
    false,
    "full",
    null,
    null,
    null,
    opened.maxLines,
    opened.maxLines,
    0,
    opened.transcript,
    opened.mood,
    emptyList(),
    null,
    opened.betterLine,
    opened.customerAudio?.filterNotNull() ?: emptyList(),
)

/** The frozen replay's moment, as a turn index the table anchors. Before turn 1
 *  there is nothing to anchor. */
fun replayTurnOf(momentTurn: Int?): Int? = momentTurn?.takeIf { it >= 1 }
