package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleItem

private class ToggleAllCandidatesAlt(
    private val candidates: List<LeadBundleItem>,
    private val selectedIds: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // Duplicate planDetailId values collapse, so ids can be fewer than candidates.
        val ids = candidates.map { it.planDetailId }.toSet()
        // Clears the selection when every candidate is already selected, otherwise selects all.
        selectedIds.value = if (selectedIds.value.size == ids.size) emptySet() else ids
    }
}
