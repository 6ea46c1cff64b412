/*
 * Immutable note tied to a non-null turn, holding text and a line.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingReportNoteView(
    val turn: Int,
    val text: String,
    val line: String,
)
