/*
 * A shared zero-argument function whose invocation does nothing and returns Unit.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

internal object ReservationListNoOpAction : () -> Unit {
  override fun invoke() {
  }
}
