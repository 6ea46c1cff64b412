/*
 * String constants for draft review scopes; all holds both values.
 */
package com.cyterio.inspectionkit.apdm.data

object ApdmDraftReviewScope {
    const val Reviewer = "reviewer"
    const val Campaign = "campaign"

    val all = setOf(Reviewer, Campaign)
}
