/*
 * Holds the opening's side string and a task that may be null.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeOpening(val side: String, val task: String?)
