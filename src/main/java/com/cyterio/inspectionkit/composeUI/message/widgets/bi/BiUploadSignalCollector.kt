/*
 * Adapts a Unit collector to accept AiChatTap values, sending one Unit per tap.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.FlowCollector

/** [BiUploadSignalFlow] 的内部下游:每收到一个 tap 就 emit 一个 Unit。 */
class BiUploadSignalCollector(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<AiChatTap> {
    override suspend fun emit(value: AiChatTap) {
        // The tap's content is discarded, so downstream learns only that a tap arrived.
        collector.emit(Unit)
    }
}
