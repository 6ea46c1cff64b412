/*
 * Binds one reservation to the service-agent callback, so invoking this no-argument function
 * passes that reservation on.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import com.cyterio.inspectionkit.composeUI.feed.model.Reservation

internal class OpenServiceAgentAction(
    private val onOpenServiceAgent: (Reservation) -> Unit,
    private val reservation: Reservation
) : () -> Unit {
    override fun invoke() {
        onOpenServiceAgent(reservation)
    }
}
