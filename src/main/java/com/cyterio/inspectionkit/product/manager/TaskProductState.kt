package com.cyterio.inspectionkit.product.manager

import com.cyterio.inspectionkit.product.domain.InspectionManifestDraft
import com.cyterio.inspectionkit.product.domain.ProductManifestItem

/**
 * Immutable product state owned by one task. It contains both persisted manifest
 * facts and inspection-only drafts; callers must not mutate collections in-place.
 */
data class TaskProductState(
    val taskNo: String,
    val persistedItems: List<ProductManifestItem> = emptyList(),
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val operatingKeys: Set<String> = emptySet(),
    val inspectionDrafts: Map<Int, InspectionManifestDraft> = emptyMap(),
    val revision: Long = 0L,
)
