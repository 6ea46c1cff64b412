package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤 [source]:仅在 [follow] 为 true 时放行 action 属于上传 tap 集合的 [AiChatTap.Bi]。
 */
class BiUploadTapFlow(
    private val source: Flow<AiChatTap>,
    private val follow: Boolean,
) : Flow<AiChatTap> {
    override suspend fun collect(collector: FlowCollector<AiChatTap>) {
        // Each collect wraps the downstream in a new collector, so source is re-collected per
        // collection.
        source.collect(BiUploadTapCollector(collector, follow))
    }
}
