/*
 * Immutable view of an uploaded dataset, joining one version's id and number with owner, access
 * and usage counts.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * Timestamps stay strings, and visibility, ownerName, description and the source file and sheet
 * may be null.
 */
data class BiUploadedDatasetView(
    val id: String,
    val name: String,
    val description: String?,
    val ownerMemberId: Long,
    val ownerName: String?,
    val visibility: BiDatasetVisibility?,
    val versionId: String,
    val versionNo: Int,
    val rowCount: Int,
    val columnCount: Int,
    val sourceFileName: String?,
    val sourceSheet: String?,
    val createdAt: String,
    val updatedAt: String?,
    val lastUsedAt: String?,
    val permission: BiDatasetAccess,
    val usage: BiDatasetUsageCount
)
