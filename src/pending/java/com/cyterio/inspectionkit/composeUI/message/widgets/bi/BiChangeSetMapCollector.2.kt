/*
 * Turns every incoming tap, whatever its kind, into one Unit emission to the downstream collector.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

import kotlinx.coroutines.flow.FlowCollector

internal class BiChangeSetMapCollector(private val collector: FlowCollector<Unit>) :
    FlowCollector<AiChatTap> {
    override suspend fun emit(value: AiChatTap) {
        collector.emit(Unit)
    }
}
