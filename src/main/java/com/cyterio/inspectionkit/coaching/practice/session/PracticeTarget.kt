/*
 * Names what a practice session targets: either a plain attempt, or a replay that also carries its
 * own replayId.
 */
package com.cyterio.inspectionkit.coaching.practice.session

sealed interface PracticeTarget {
    val attemptId: String

    data class Practice(
        override val attemptId: String,
    ) : PracticeTarget

    data class Replay(
        override val attemptId: String,
        val replayId: String,
    ) : PracticeTarget
}
