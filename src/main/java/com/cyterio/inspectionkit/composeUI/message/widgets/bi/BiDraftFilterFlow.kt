/*
 * Wraps a tap flow for one draft id. Each collection collects the source anew and routes its
 * values through BiDraftFilterCollector.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BiDraftFilterFlow(
    private val source: Flow<AiChatTap>,
    private val draftId: String,
) : Flow<AiChatTap> {
    override suspend fun collect(collector: FlowCollector<AiChatTap>) {
        source.collect(BiDraftFilterCollector(collector, draftId))
    }
}
