/*
 * Presents a Flow<AiChatTap> as a Flow<Unit>. Each collect call collects the source again, and
 * each tap becomes one Unit downstream.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** 把 [source] 中的每个 tap 映射为一个 Unit 信号。 */
class BiUploadSignalFlow(private val source: Flow<AiChatTap>) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(BiUploadSignalCollector(collector))
    }
}
