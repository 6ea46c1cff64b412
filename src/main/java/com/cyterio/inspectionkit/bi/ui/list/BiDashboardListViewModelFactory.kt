/*
 * Each invocation returns a newly constructed BiDashboardListViewModel.
 */
package com.cyterio.inspectionkit.bi.ui.list

import androidx.lifecycle.ViewModel

private class BiDashboardListViewModelFactory : () -> ViewModel {
    override fun invoke(): ViewModel = BiDashboardListViewModel()
}
