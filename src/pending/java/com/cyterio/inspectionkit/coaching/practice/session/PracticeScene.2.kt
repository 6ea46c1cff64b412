package com.cyterio.inspectionkit.coaching.practice.session

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeOpened
import com.cyterio.inspectionkit.coaching.practice.domain.CoachingReplayOpened

/**
 * Arguments are positional, so their order must track PracticeScene's parameters. A practice scene
 * never carries a better line, and absent opening audio becomes an empty list.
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
    opened.openingAudio ?: emptyList(),
)

/**
 * A replay starts at zero used turns, with maxLines as both limit and expected count, format
 * "full", and no exam, task, areas or end.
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
    opened.customerAudio ?: emptyList(),
)

/** The frozen replay's moment, as a turn index the table anchors. Before turn 1
 *  there is nothing to anchor. */
fun replayTurnOf(momentTurn: Int?): Int? = momentTurn?.takeIf { it >= 1 }
