/*
 * Turns edit form text into an update request that carries only the trimmed fields that differ
 * from the dataset, or returns null when nothing changed.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiUpdateDatasetRequest
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView

internal fun biDatasetEditRequest(
    dataset: BiUploadedDatasetView,
    name: String,
    description: String,
): BiUpdateDatasetRequest? {
    val edited = name.trim()
    val summary = description.trim()
    val nameChanged = edited != dataset.name
    val descriptionChanged = summary != dataset.description.orEmpty()
    if (!nameChanged && !descriptionChanged) return null
    // withDescription separates a cleared description from an untouched one, since both have a
    // null description. For example, stored "Sales" with input "  " gives withDescription true.
    return BiUpdateDatasetRequest(
        name = edited.takeIf { nameChanged },
        description = if (descriptionChanged) summary.takeIf { it.isNotEmpty() } else null,
        withDescription = descriptionChanged,
    )
}
