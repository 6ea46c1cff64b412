/*
 * Names a sort field and an order as plain strings, and neither has a default.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadListSorter(
    val field: String,
    val order: String,
)
