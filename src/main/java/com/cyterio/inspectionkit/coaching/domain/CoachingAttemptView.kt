/*
 * Attempt snapshot returned by replay, startSetup and practiceAgain and listed by attempts. stars,
 * ending and drillResult default to null.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingAttemptView(
    val id: String,
    val caseId: String,
    val caseKind: String,
    val title: String,
    val format: String,
    val difficulty: Int,
    val origin: String,
    val status: String,
    val variationLabel: String,
    val createdAt: String,
    val stars: Int? = null,
    val ending: String? = null,
    val drillResult: String? = null
)
