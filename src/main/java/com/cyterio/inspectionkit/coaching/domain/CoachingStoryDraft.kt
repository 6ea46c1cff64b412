package com.cyterio.inspectionkit.coaching.domain

/**
 * A story draft read from a `kind:"story"` setup card.
 */
data class CoachingStoryDraft(
    val title: String,
    val summary: String,
    val situation: String,
    val customerDecision: String,
    val traineeKnows: List<String>,
    val channel: String,
    val openingSide: String,
    /** The customer's opening line. */
    val opening: String,
    val goodEnding: String,
    val assumed: List<String>,
    val singleMoment: Boolean,
)
