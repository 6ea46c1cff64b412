/*
 * Wraps an upstream Boolean flow so each collection sees only its true values, through a fresh
 * FilterCollector.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class FilteredFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(FilterCollector(collector))
}
