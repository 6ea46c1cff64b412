package com.cyterio.inspectionkit.coaching.ui

import kotlinx.coroutines.flow.FlowCollector

// Passes only true values on to the downstream collector.
internal class NearEndFilter(
    private val downstream: FlowCollector<Boolean>,
    ) : FlowCollector<Boolean> {
    /**
     * A false emission is dropped, so moving away from the end never loads.
     */
    override suspend fun emit(value: Boolean) {
        if (value) downstream.emit(value)
    }
}
