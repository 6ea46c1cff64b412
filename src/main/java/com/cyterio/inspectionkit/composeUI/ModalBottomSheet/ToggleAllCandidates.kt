/*
 * Switches between selecting every candidate's planDetailId and selecting none, reading the
 * candidates from a nullable loaded state.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.feed.model.LeadBundleCandidates

private class ToggleAllCandidates(
    private val data: MutableState<LeadBundleCandidates?>,
    private val selectedIds: MutableState<Set<Int>>,
) : () -> Unit {
    override fun invoke() {
        // Data must already be loaded, because the !! throws on null. The choice compares sizes
        // only, so with two candidates and two ids selected, the call clears the selection.
        val candidates = data.value!!
        val ids = candidates.candidates.map { it.planDetailId }.toSet()
        // Clears the selection when every candidate is already selected, otherwise selects all.
        selectedIds.value = if (selectedIds.value.size == ids.size) emptySet() else ids
    }
}
