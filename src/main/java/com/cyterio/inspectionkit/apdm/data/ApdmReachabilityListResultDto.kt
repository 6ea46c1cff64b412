/*
 * Immutable reachability list result with rows plus known-reachable and unconfirmed counts;
 * nextAfterRecipientId defaults to null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmReachabilityListResultDto(
    val campaignId: String,
    val version: Int,
    val rows: List<ApdmReachabilityListRowDto>,
    val nextAfterRecipientId: String? = null,
    val knownReachable: Int,
    val unconfirmed: Int,
)
