package com.cyterio.inspectionkit.apdm.data

/**
 * Reachability classifier values found on APDM responses; the client only
 * compares against them.
 */
object ApdmReachability {
    const val Known = "known"
    const val Unknown = "unknown"
    const val Unreachable = "unreachable"

    /**
     * Tests whether a received value is one of the three constants above.
     */
    val all: Set<String> = setOf(Known, Unknown, Unreachable)
}
