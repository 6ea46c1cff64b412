package com.cyterio.inspectionkit.coaching.practice.ui

/**
 * The exits the practice screen can take: to the report, to another run, or back.
 */
internal class PracticeExits(
    val toReport: () -> Unit,
    val replayAgain: () -> Unit,
    val back: () -> Unit,
)
