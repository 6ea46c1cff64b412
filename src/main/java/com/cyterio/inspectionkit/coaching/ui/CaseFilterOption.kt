package com.cyterio.inspectionkit.coaching.ui

/** One choice in a case filter: the request value it sets and the label shown for it. */
data class CaseFilterOption(
    val value: Any,
    val label: String,
)
