/*
 * A singleton one-string function that ignores its argument and does nothing.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal object ReservationListNoOpStringAction : (String) -> Unit {
  override fun invoke(it: String) {
  }
}
