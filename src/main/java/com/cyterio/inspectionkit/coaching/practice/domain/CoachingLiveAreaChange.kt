/*
 * An area's name and score, together with an integer delta.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingLiveAreaChange(val area: String, val name: String, val score: Int, val delta: Int)
