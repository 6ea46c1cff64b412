/*
 * Wraps a Boolean flow and forwards only true values to the collector; every false emission from
 * the source is dropped.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteredTrueFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect { if (it) collector.emit(it) }
    }
}
