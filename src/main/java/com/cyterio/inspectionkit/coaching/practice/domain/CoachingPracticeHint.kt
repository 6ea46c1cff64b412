/*
 * Pairs a turn number with hint text that may be null.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeHint(val turn: Int, val hint: String?)
