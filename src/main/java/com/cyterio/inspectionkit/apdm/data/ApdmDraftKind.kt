/*
 * String draft-kind constants, with all holding both values as a set.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmDraftKind {
    const val FollowUp = "follow_up"
    const val Reply = "reply"

    val all = setOf(FollowUp, Reply)
}
