package com.cyterio.inspectionkit.composeUI.feed.ui

/**
 * Stateless singleton; every call does nothing and returns Unit.
 */
internal object ReservationListScreenAction2 : () -> Unit {
  override fun invoke() {
  }
}
