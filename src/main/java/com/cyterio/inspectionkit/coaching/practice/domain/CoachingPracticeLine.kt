/*
 * One transcript entry giving its turn, its speaker and the spoken text.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingPracticeLine(val turn: Int, val speaker: String, val text: String)
