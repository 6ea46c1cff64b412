package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience

sealed class BiDatasetSharingOutcome {
    /**
     * Every needed step ran, including when nothing had changed.
     */
    object Applied : BiDatasetSharingOutcome()
    /** The server wants this audience confirmed; [partly] when an earlier step was already applied. */
    data class Confirm(val audience: BiDatasetAudience, val partly: Boolean) : BiDatasetSharingOutcome()
}
