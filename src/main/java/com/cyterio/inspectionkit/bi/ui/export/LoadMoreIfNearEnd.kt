/*
 * Requests the next page from the view model only while the near-end state reads true.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.runtime.State

private suspend fun loadMoreIfNearEnd(viewModel: BiExportsViewModel, nearEnd: State<Boolean>) {
    if (nearEnd.value) {
        viewModel.loadMore()
    }
}
