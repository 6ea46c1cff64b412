/*
 * Immutable record of one turn's customer line, trainee reply, reason and better line.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingReportMomentView(
    val turn: Int,
    val customerLine: String,
    val traineeLine: String,
    val why: String,
    val betterLine: String,
)
