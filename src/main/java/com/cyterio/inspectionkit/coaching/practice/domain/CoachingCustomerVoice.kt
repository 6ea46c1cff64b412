/*
 * Pairs a gender and an age band into one value that compares by content.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

data class CoachingCustomerVoice(val gender: String, val ageBand: String)
