/*
 * Passes on only the Bi taps whose answer is an Add listing this draft id. Every other tap is
 * dropped.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

import kotlinx.coroutines.flow.FlowCollector

internal class BiDraftFilterCollector(
    private val collector: FlowCollector<AiChatTap>,
    private val draftId: String,
) : FlowCollector<AiChatTap> {
    override suspend fun emit(value: AiChatTap) {
        val tap = value as? AiChatTap.Bi ?: return
        // A non-Add answer or a null draftIds list gives null, which fails the == true check, so
        // the tap is skipped.
        if ((tap.answer as? BiAnswer.Add)?.draftIds?.contains(draftId) == true) {
            collector.emit(value)
        }
    }
}
