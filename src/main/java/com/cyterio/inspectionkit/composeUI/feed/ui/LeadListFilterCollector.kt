/*
 * Wraps a downstream collector and forwards only true values; false emissions are dropped and
 * never reach it.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import kotlinx.coroutines.flow.FlowCollector

class LeadListFilterCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
    if (value) {
            collector.emit(value)
    }
    }
}
