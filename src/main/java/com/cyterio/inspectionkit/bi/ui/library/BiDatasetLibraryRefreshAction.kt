/*
 * Zero-argument callback that triggers refresh on the given library view model.
 */
package com.cyterio.inspectionkit.bi.ui.library

internal class BiDatasetLibraryRefreshAction(
    private val viewModel: BiDatasetLibraryViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.refresh()
}
