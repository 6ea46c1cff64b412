package com.cyterio.inspectionkit.bi.domain

/** A changeset preview: the layout plus its cards. */
data class BiChangeSetPreview(
    val layout: BiDashboardLayout,
    val cards: List<BiPreviewCard>,
)
