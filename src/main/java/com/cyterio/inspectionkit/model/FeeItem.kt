/*
 * Plain data class for one fee record and its approval details; every property is nullable, so any
 * field may be absent.
 */
package com.cyterio.inspectionkit.model

data class FeeItem(
    val amount: Int?,
    val approvalAt: String?,
    val approvalLogs: List<ApprovalLog>?,
    val approvalRemark: String?,
    val approvalStatus: String?,
    val createdAt: String?,
    val id: String?,
    val ownerId: Int?,
    val ownerName: String?,
    val ownerType: String?,
    val serviceAgentDistributedAmount: String?,
    val status: String?,
    val type: String?,
    val updatedAt: String?
)
