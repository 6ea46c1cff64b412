/*
 * States of a dataset preview load: pending, holding a query result, or failed with no details.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiQueryResult

sealed class BiDatasetPreviewState {
    object Loading : BiDatasetPreviewState()
    data class Ready(val preview: BiQueryResult) : BiDatasetPreviewState()
    object Failed : BiDatasetPreviewState()
}
