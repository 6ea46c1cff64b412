package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.Stable

/** Toggleable selection of draft ids, backed by the given list. */
@Stable
class BiProposalSelection(private val ids: MutableList<String>) {
    val selected: List<String> get() = ids
    /**
     * Removes the first match if present, otherwise appends it. Callers see the change through
     * selected.
     */
    fun toggle(draftId: String) { if (!ids.remove(draftId)) ids.add(draftId) }
    fun clear() { ids.clear() }
}
