/*
 * Lead transition request: a required action string plus an optional outcome reason.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class TransitionLeadRequest(
    val action: String,
    val outcomeReason: String? = null
)
