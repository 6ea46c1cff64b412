/*
 * Request body with one customer decision string, which is allowed to be null.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class SetLeadItemDecisionRequest(
    val customerDecision: String?
)
