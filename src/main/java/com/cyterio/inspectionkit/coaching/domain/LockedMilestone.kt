/*
 * Pairs a kind string with a condition string, both free text with no validation.
 */
package com.cyterio.inspectionkit.coaching.domain

data class LockedMilestone(val kind: String, val condition: String)
