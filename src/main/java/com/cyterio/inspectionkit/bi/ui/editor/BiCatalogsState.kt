package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView

/**
 * Loading state of the dataset catalogs: the built-in ones and, when known,
 * the uploaded ones ([Ready.uploaded] may be null).
 */
internal sealed class BiCatalogsState {
    object Loading : BiCatalogsState()
    /**
     * A null uploaded means the uploads are unknown, which differs from an empty list.
     */
    data class Ready(
        val builtin: List<BiDatasetCatalog>,
        val uploaded: List<BiUploadedDatasetView>?,
    ) : BiCatalogsState()
    object Failed : BiCatalogsState()
}
