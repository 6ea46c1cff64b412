/*
 * Immutable bundle of a filter key, its display title and its choosable options.
 */
package com.cyterio.inspectionkit.coaching.ui

data class SelectedCaseFilter(
    val key: CaseFilterKey,
    val title: String,
    val options: List<CaseFilterOption>,
)
