/*
 * Wraps a list of Lead values that defaults to empty, never null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class OpenLeadsResult(
    val leads: List<Lead> = emptyList()
)
