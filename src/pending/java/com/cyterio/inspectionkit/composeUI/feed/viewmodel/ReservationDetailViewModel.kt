package com.cyterio.inspectionkit.composeUI.feed.viewmodel

import com.cyterio.inspectionkit.composeUI.feed.model.ReservationItemInput

fun ReservationDetailUiState.editCatalogDraft(
    transform: (List<ReservationItemInput>) -> List<ReservationItemInput>,
): ReservationDetailUiState {
    // Drop edits while the catalog is submitting.
    if (catalogSubmitting) return this
    val current = catalogDraftItems ?: return this
    val next = transform(current)
    // Keep the same instance when the transformed list is equal to the current one.
    return if (next == current) this else copy(catalogDraftItems = next)
}
