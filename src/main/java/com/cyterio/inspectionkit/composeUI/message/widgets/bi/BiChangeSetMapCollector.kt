package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import kotlinx.coroutines.flow.FlowCollector

// Turns each numeric emission into a plain Unit signal.
class BiChangeSetMapCollector(private val collector: FlowCollector<Unit>) : FlowCollector<Any?> {
   override suspend fun emit(value: Any?) {
      (value as Number).toInt()
      // A non-numeric value throws ClassCastException before Unit is emitted.
      this.collector.emit(Unit)
   }
}
