/*
 * A singleton zero-argument function that ignores every call and returns Unit.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal object ReservationListNoOpCallback : () -> Unit {
  override fun invoke() {
  }
}
