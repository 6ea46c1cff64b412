/*
 * Carries a list of leads and a separate total, defaulting to empty and zero.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadListResult(
    val items: List<Lead> = emptyList(),
    val total: Int = 0,
)
