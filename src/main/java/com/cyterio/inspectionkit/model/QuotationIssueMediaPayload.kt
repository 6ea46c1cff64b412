/*
 * An immutable set of one media entry's fields, each of which may be null.
 */
package com.cyterio.inspectionkit.model

data class QuotationIssueMediaPayload(
    val cid: String?,
    val type: String?,
    val url: String?,
    val coverUrl: String?,
    val remark: String?
)
