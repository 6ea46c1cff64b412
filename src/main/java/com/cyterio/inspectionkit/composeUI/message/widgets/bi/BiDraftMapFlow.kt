/*
 * Maps a tap flow to a Unit flow. Each collection runs the source through BiDraftMapCollector, so
 * one Unit follows every tap.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class BiDraftMapFlow(private val source: Flow<AiChatTap>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(BiDraftMapCollector(collector))
    }
}
