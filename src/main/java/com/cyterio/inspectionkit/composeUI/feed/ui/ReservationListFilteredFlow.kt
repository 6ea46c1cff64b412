package com.cyterio.inspectionkit.composeUI.feed.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Forwards only `true` values from the upstream flow. */
internal class ReservationListFilteredFlow(private val upstream: Flow<Boolean>) : Flow<Boolean> {
  /**
   * Each collect call wraps this downstream in a fresh collector, so collections share no state.
   */
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(ReservationListFilterCollector(collector))
  }
}
