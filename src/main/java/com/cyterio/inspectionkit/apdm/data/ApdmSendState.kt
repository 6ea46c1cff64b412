/*
 * String values of the send states; all gathers the four into one set.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmSendState {
    const val Due = "due"
    const val InFlight = "in_flight"
    const val Unconfirmed = "unconfirmed"
    const val Settled = "settled"
    val all = setOf(Due, InFlight, Settled, Unconfirmed)
}
