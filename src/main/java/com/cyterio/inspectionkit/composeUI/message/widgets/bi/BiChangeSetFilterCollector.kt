/*
 * Filter stage that narrows a stream of chat taps to the apply and discard answers of one change
 * set and hands them to the wrapped collector.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import kotlinx.coroutines.flow.FlowCollector

// Passes on only apply or discard answers for this change set.
class BiChangeSetFilterCollector constructor(
   private val collector: FlowCollector<AiChatTap>,
   private val changeSetId: String,
) : FlowCollector<AiChatTap> {
   override suspend fun emit(value: AiChatTap) {
      // A tap that is not Bi leaves answer null, which fails both type checks below, so it is
      // dropped.
      val bi = value as? AiChatTap.Bi
      val answer: BiAnswer?
      if (bi != null) {
         answer = bi.answer
      } else {
         answer = null
      }

      // A match needs exact equality of changeSetId on an ApplyChanges or DiscardChanges answer,
      // and any other answer type is dropped.
      val matched = if (answer is BiAnswer.ApplyChanges && answer.changeSetId == changeSetId
         || answer is BiAnswer.DiscardChanges && answer.changeSetId == changeSetId
      ) true else false
      if (matched) {
         collector.emit(value)
      }

      return Unit
   }
}
