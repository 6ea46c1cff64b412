package com.cyterio.inspectionkit.bi.domain

import com.google.gson.JsonObject

/**
 * Change set against a dashboard revision.
 *
 * `ops` holds one JSON object per operation.
 */
data class BiChangeSetView(
    val id: String,
    val dashboardId: String,
    val baseRevision: Int,
    val ops: List<JsonObject>,
    val summary: String,
    val status: BiChangeSetStatus,
    val appliedRevision: Int?,
    val createdBy: Long,
    val createdAt: String,
    val expiresAt: String,
    val appliedAt: String?,
)
