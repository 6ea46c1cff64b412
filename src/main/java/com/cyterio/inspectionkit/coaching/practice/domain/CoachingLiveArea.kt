/*
 * Immutable record of one named area and its integer score.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingLiveArea(val area: String, val name: String, val score: Int)
