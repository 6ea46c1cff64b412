package com.cyterio.inspectionkit.bi.domain

/** Changeset detail. */
data class BiChangeSetDetail(
    val changeSet: BiChangeSetView,
    val dashboard: BiChangeSetDashboard,
    val changes: List<BiChangeEntry>,
    val preview: BiChangeSetPreview?,
)
