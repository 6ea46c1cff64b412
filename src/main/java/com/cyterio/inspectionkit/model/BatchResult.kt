/*
 * Holds one batch record as plain values: identifiers, status text and timestamps are nullable
 * strings kept unparsed, while counts, amounts and numeric ids are non-null Ints.
 */
package com.cyterio.inspectionkit.model

/**
 * As a data class, equals, hashCode, copy and toString cover every constructor field, so two
 * results match only when all fields agree.
 */
data class BatchResult(
    val acceptedAt: String?,
    val appId: String?,
    val appType: String?,
    val batchName: String?,
    val batchNo: String?,
    val batchRemark: String?,
    val batchStatus: String?,
    val closeReason: String?,
    val closedAt: String?,
    val createdAt: String?,
    val failAmount: Int,
    val failNum: Int,
    val finishedAt: String?,
    val id: String?,
    val memberId: Int,
    val memberName: String?,
    val openId: String?,
    val orgId: Int,
    val providerBatchId: String?,
    val providerId: String?,
    val providerUpdateTime: String?,
    val sceneId: String?,
    val storeId: Int,
    val successAmount: Int,
    val successNum: Int,
    val totalAmount: Int,
    val totalNum: Int,
    val txId: String?,
    val updatedAt: String?,
    val userId: Int,
    val username: String?
)
