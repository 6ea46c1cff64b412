/*
 * Each true value is forwarded in source order, as the existing comment says.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 丢弃 false，只向下游发送 true。 */
private class PlanAudienceFilterFlow(
    private val source: Flow<Boolean>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>): Unit {
        source.collect { value ->
            if (value) {
                // Emitting happens inside the source's collect, so a slow downstream emit holds
                // back the source.
                collector.emit(value)
            }
        }
    }
}
