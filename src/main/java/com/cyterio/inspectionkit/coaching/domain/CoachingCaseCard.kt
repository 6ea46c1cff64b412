/*
 * Summarises one coaching case with string identifiers and text, a format, a named category and
 * parent category, named tags, integer levels and expected turns.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingCaseCard(
    val id: String,
    val ref: String,
    val title: String,
    val caption: String,
    val format: String,
    val category: CoachingNamedItem,
    val parentCategory: CoachingNamedItem,
    val tags: List<CoachingNamedItem>,
    val levels: List<Int>,
    val expectedTurns: CoachingTurns
)
