/*
 * Bundles a list of draft ids with a list of dashboard candidates, each pairing a dashboard id and
 * name.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardChoiceWidgetPayload(
    val draftIds: List<String>,
    val candidates: List<BiDashboardChoiceCandidate>,
)
