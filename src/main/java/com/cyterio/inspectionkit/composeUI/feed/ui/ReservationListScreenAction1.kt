package com.cyterio.inspectionkit.composeUI.feed.ui

/**
 * Ignores its String argument; every call does nothing and returns Unit.
 */
internal object ReservationListScreenAction3 : (String) -> Unit {
  override fun invoke(it: String) {
  }
}
