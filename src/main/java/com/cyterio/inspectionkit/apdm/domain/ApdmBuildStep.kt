package com.cyterio.inspectionkit.apdm.domain

// ── Workflow model ────────────────────────────────────────────────────────────

/** The six build steps, in their fixed order. */
object ApdmBuildStep {
    const val What = "what"
    const val Who = "who"
    const val When = "when"
    const val Which = "which"
    const val Messages = "messages"
    const val Launch = "launch"

    /**
     * List position defines the step order, so reordering this list reorders the workflow.
     */
    val ordered = listOf(What, Who, When, Which, Messages, Launch)
}
