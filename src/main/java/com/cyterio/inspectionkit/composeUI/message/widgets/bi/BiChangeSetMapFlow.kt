/*
 * A cold flow that turns each upstream value into a Unit signal through BiChangeSetMapCollector.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BiChangeSetMapFlow(private val upstream: Flow<Any?>) : Flow<Unit> {
   override suspend fun collect(collector: FlowCollector<Unit>) {
      this.upstream.collect(BiChangeSetMapCollector(collector))
   }
}
