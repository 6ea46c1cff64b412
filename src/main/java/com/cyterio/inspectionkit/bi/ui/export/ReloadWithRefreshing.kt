/*
 * Runs a view model reload with the refreshing flag set to true before it and to false after it.
 */
package com.cyterio.inspectionkit.bi.ui.export

import androidx.compose.runtime.MutableState

private suspend fun reloadWithRefreshing(
    viewModel: BiExportsViewModel,
    refreshing: MutableState<Boolean>,
) {
    refreshing.value = true
    viewModel.reload()
    refreshing.value = false
}
