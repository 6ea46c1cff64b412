/*
 * Summarizes one campaign with version and timestamps kept as strings; startAt, endAt, nextSendAt
 * and updatedAt default to null.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmCampaignSummaryDto(
    val id: String,
    val title: String,
    val kind: String,
    val mode: String,
    val status: String,
    val version: Int,
    val startAt: String? = null,
    val endAt: String? = null,
    val nextSendAt: String? = null,
    val createdAt: String,
    val updatedAt: String? = null
)
