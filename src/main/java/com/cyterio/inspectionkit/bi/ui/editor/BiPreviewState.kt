package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiQueryResult

/** The latest preview run. Render with a `when` so a new branch is a compile error to handle. */
sealed class BiPreviewState {
    /**
     * Idle and Loading carry no data, so one shared object serves each.
     */
    object Idle : BiPreviewState()
    object Loading : BiPreviewState()
    data class Ready(val result: BiQueryResult) : BiPreviewState()
    data class Failed(val message: String) : BiPreviewState()
}
