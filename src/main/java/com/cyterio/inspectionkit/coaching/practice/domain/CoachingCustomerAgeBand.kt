/*
 * Three customer age bands, held as plain string constants.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

object CoachingCustomerAgeBand {
    const val Young = "young"
    const val Middle = "middle"
    const val Senior = "senior"
}
