/*
 * Holds a visualization draft id plus an optional title that defaults to null.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiVisualizationWidgetPayload(
    val draftId: String,
    val title: String? = null,
)
