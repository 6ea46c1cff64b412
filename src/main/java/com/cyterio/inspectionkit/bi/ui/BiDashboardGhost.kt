/*
 * Holds a change set's id, creation time, base revision, summary and preview as one value.
 */
package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiChangeSetPreview

data class BiDashboardGhost(
    val changeSetId: String,
    val createdAt: String,
    val baseRevision: Int,
    val summary: String,
    val preview: BiChangeSetPreview,
)
