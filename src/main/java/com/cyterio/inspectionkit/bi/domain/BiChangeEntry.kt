package com.cyterio.inspectionkit.bi.domain

/** A single change entry. */
data class BiChangeEntry(
    val kind: BiChangeKind,
    val cardId: String?,
    val draftId: String?,
    val title: String,
    val changes: List<BiCardChange>,
    val placement: BiPlacement? = null,
)
