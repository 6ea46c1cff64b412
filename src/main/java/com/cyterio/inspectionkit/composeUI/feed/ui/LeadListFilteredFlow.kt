/*
 * A cold flow that, on each collection, collects the source through LeadListFilterCollector, so
 * only true values reach the given collector.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LeadListFilteredFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        source.collect(LeadListFilterCollector(collector))
}
