/*
 * A cold flow wrapper that routes each collection of the upstream taps through a
 * BiChangeSetFilterCollector bound to one change set id.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BiChangeSetFilterFlow(private val upstream: Flow<AiChatTap>, private val changeSetId: String) :
   Flow<AiChatTap> {
   override suspend fun collect(collector: FlowCollector<AiChatTap>) {
      upstream.collect(BiChangeSetFilterCollector(collector, changeSetId))
   }
}
