/*
 * Coverage text with an optional lead id and status, all defaulted for empty construction.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class LeadCoverageInfo(
    val coverage: String = "",
    val leadId: String? = null,
    val leadStatus: String? = null
)
