/*
 * String values matching LeadItem.customerDecision; no constant exists for the undecided case.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadItemDecision {
    const val WillFix = "will_fix"
    const val Declined = "declined"
}
