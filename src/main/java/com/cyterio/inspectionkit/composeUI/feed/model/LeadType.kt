/*
 * Lists four lead type codes, including mixed, as compile-time string constants.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadType {
    const val Acquisition = "acquisition"
    const val Recurring = "recurring"
    const val WinBack = "win_back"
    const val Mixed = "mixed"
}
