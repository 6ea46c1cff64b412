/*
 * Pairs a minimum and maximum turn count; nothing checks that min does not exceed max.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingTurns(val min: Int, val max: Int)
