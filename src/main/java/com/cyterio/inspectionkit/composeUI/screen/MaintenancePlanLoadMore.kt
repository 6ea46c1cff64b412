package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Loads the next page whenever the list reports that it nears its end. */
internal class MaintenancePlanLoadMore(private val vm: MaintenancePlanDetailViewModel) : FlowCollector<Boolean> {
    /**
     * Each true value makes one loadMore call, and false values are ignored.
     */
    override suspend fun emit(value: Boolean) {
        if (value) vm.loadMore()
    }
}
