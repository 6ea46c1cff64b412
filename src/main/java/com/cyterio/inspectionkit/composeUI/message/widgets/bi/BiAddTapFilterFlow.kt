/*
 * A cold flow: each collect subscribes to the upstream taps through a fresh
 * BiAddTapFilterCollector, so only Add taps matching the key reach the caller.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BiAddTapFilterFlow(private val upstream: Flow<AiChatTap>, private val key: String) : Flow<AiChatTap> {
   override suspend fun collect(collector: FlowCollector<AiChatTap>) {
      upstream.collect(BiAddTapFilterCollector(collector, key))
   }
}
