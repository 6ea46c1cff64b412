package com.cyterio.inspectionkit.apdm.data

/**
 * Outcome values of a reachability action result; the client only compares
 * against these.
 */
object ApdmReachabilityActionOutcome {
    const val Applied = "applied"
    const val Unchanged = "unchanged"
    const val Stale = "stale"
    const val Closed = "closed"

    /**
     * Membership test for received outcomes; add any new constant here as well.
     */
    val all: Set<String> = setOf(Applied, Unchanged, Stale, Closed)
}
