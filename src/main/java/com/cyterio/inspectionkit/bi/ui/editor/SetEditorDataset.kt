/*
 * A state transform that applies a new dataset by delegating to biEditorWithDataset.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDatasetRef

internal class SetEditorDataset(private val dataset: BiDatasetRef) : (BiEditorState) -> BiEditorState {
    override fun invoke(it: BiEditorState): BiEditorState = biEditorWithDataset(it, dataset)
}
