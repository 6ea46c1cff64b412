/*
 * Holds one approval record whose fields are all nullable, so none are required.
 */
package com.cyterio.inspectionkit.model

data class ApprovalLog(
    val approvalResult: String?,
    val createdAt: String?,
    val id: String?,
    val remark: String?
)
