/*
 * Bundles the library's four lists as one value: the mine and shared dataset views, the upload
 * views, and the built-in datasets.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView

data class BiLibrary(
    val mine: List<BiUploadedDatasetView>,
    val uploads: List<BiUploadView>,
    val shared: List<BiUploadedDatasetView>,
    val builtin: List<BiBuiltinDataset>,
)
