package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardLayout
import com.cyterio.inspectionkit.bi.domain.BiPreviewCardState

/**
 * A session preview's ghost arrangement: the layout composed from the ghost cards, the display
 * [cards] in ghost order, the per-card ghost [states], and the ghost removals made in this session.
 */
data class BiGhostCards(
    val layout: BiDashboardLayout,
    val cards: List<BiCardView>,
    val states: Map<String, BiPreviewCardState>,
    val removed: List<String>,
)
