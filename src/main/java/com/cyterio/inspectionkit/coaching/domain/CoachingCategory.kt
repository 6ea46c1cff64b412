/*
 * Pairs a category's slug and name with its nested named child items.
 */
package com.cyterio.inspectionkit.coaching.domain

data class CoachingCategory(
    val slug: String,
    val name: String,
    val children: List<CoachingNamedItem>,
)
