/*
 * Tracks the ghosts shown over one dashboard as an observable list. showGhost appends a ghost and
 * returns its remover, while the caller supplies the revision and reveal.
 */
package com.cyterio.inspectionkit.bi.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BiDashboardHost(
    val dashboardId: String,
    val revision:    StateFlow<Int>,
    val reveal:      (() -> Unit)?,
) {
    private val _ghosts = MutableStateFlow<List<BiDashboardGhost>>(emptyList())
    val ghosts: StateFlow<List<BiDashboardGhost>> = _ghosts.asStateFlow()

    // Returns a callback that removes exactly this ghost instance again.
    fun showGhost(ghost: BiDashboardGhost): () -> Unit {
        _ghosts.value = _ghosts.value + ghost
        return { _ghosts.value = _ghosts.value.filterNot { it === ghost } }
    }
}
