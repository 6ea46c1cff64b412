/*
 * Filters a Boolean flow collection, passing only true values to the wrapped collector.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import kotlinx.coroutines.flow.FlowCollector

internal class ReservationListFilterCollector(
  private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
  override suspend fun emit(value: Boolean) {
    // A false value returns here without emitting, so downstream never sees it.
    if (value) {
      downstream.emit(value)
    }
  }
}
