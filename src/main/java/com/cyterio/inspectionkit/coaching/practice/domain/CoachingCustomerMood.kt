/*
 * Five customer moods as string constants, plus a list whose indexOf gives each mood's position,
 * from 0 for Impatient to 4 for Reassured.
 */
package com.cyterio.inspectionkit.coaching.practice.domain

object CoachingCustomerMood {
    const val Impatient = "impatient"
    const val Guarded = "guarded"
    const val Hesitant = "hesitant"
    const val Open = "open"
    const val Reassured = "reassured"

    // 情绪顺序：由 Impatient 到 Reassured
    val order = listOf(Impatient, Guarded, Hesitant, Open, Reassured)
}
