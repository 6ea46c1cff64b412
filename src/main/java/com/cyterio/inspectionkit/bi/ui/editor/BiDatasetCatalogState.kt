/*
 * Models catalog loading as one of four exclusive states: only Ready holds a catalog, and Failed
 * holds a message and a retry flag.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog

sealed class BiDatasetCatalogState {
    object None : BiDatasetCatalogState()
    object Loading : BiDatasetCatalogState()
    data class Ready(val catalog: BiDatasetCatalog) : BiDatasetCatalogState()
    data class Failed(val message: String, val retryable: Boolean) : BiDatasetCatalogState()
}
