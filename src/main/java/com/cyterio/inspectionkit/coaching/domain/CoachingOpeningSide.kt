/*
 * Opening-side string values; `all` lists both for choice or checks.
 */
package com.cyterio.inspectionkit.coaching.domain

/** 开场先说方。仅两个取值。 */
object CoachingOpeningSide {
    const val Customer = "customer"
    const val Trainee = "trainee"

    val all: List<String> = listOf(Customer, Trainee)
}
