/*
 * On invoke, hands the bound uploaded-dataset reference to the pick callback.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetRef

internal class PickUploadedDataset(private val pick: (BiDatasetRef) -> Unit, private val ref: BiDatasetRef.Upload) : () -> Unit {
    override fun invoke() = pick(ref)
}
