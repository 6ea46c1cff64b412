/*
 * Filters taps on their way to the wrapped collector; taps that fail the test are dropped, not
 * buffered.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.chat.kBiUploadTaps
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.FlowCollector

/** [BiUploadTapFlow] 的内部下游:命中上传 tap 才转交真实 collector,否则丢弃。 */
class BiUploadTapCollector(
    private val collector: FlowCollector<AiChatTap>,
    private val follow: Boolean,
) : FlowCollector<AiChatTap> {
    override suspend fun emit(value: AiChatTap) {
        // With follow false nothing passes; the is-check smart-casts value so answer.action can be
        // read.
        if (follow && value is AiChatTap.Bi && value.answer.action in kBiUploadTaps) {
            collector.emit(value)
        }
    }
}
