/*
 * Template list states: still loading, a ready list of summaries, or failed.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import com.cyterio.inspectionkit.bi.domain.BiTemplateSummary

internal sealed class BiTemplatesState {
    object Loading : BiTemplatesState()
    data class Ready(val templates: List<BiTemplateSummary>) : BiTemplatesState()
    object Failed : BiTemplatesState()
}
