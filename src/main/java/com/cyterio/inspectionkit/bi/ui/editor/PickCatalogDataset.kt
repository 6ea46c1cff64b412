/*
 * Binds a catalogue entry to a pick callback, so invoking it sends that entry's dataset to the
 * callback.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetRef

internal class PickCatalogDataset(
    private val pick: (BiDatasetRef) -> Unit,
    private val catalog: BiDatasetCatalog,
) : () -> Unit {
    override fun invoke() = pick(catalog.dataset)
}
