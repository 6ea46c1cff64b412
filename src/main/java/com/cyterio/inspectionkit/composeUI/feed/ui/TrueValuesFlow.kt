/*
 * Passes on only the true values of a Boolean flow, so collectors react just to positive signals.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class TrueValuesFlow(private val source: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect {
            if (it) collector.emit(it)
        }
    }
}
