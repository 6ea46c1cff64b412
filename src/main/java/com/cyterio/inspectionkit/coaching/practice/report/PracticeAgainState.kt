/*
 * Screen state for practice again: which choice is busy and whether the last request failed.
 */
package com.cyterio.inspectionkit.coaching.practice.report

data class PracticeAgainState(
    val busy: AgainBusy? = null,
    val failed: Boolean = false,
)
