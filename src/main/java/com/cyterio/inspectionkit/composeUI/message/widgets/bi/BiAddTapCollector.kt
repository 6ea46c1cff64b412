/*
 * Collects chat taps and, for each tap received, sets the shared Compose pending flag to false
 * without reading the tap.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.FlowCollector

private class BiAddTapCollector(private val pending: MutableState<Boolean>) : FlowCollector<AiChatTap> {
   override suspend fun emit(value: AiChatTap) {
      pending.value = false
      return Unit
   }
}
