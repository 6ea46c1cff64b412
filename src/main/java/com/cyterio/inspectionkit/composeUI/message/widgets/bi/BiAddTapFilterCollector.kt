/*
 * Acts as a filter stage in front of a downstream collector: taps that do not match are dropped
 * silently, and matching ones are emitted in the collecting coroutine.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.FlowCollector

// Passes on only the add answers whose joined draft ids match the key.
class BiAddTapFilterCollector constructor(
   private val collector: FlowCollector<AiChatTap>,
   private val key: String,
) : FlowCollector<AiChatTap> {
   override suspend fun emit(value: AiChatTap) {
      if (value is AiChatTap.Bi) {
         val answer = value.answer
         // Ids are joined in list order with commas, so draft ids [a, b] give "a,b" and match that
         // key, but [b, a] does not.
         if (answer is BiAnswer.Add && answer.draftIds.joinToString(",") == key) {
            collector.emit(value)
         }
      }

      return Unit
   }
}
