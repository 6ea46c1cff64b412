/*
 * A grant as read back, with optional member name and grantor.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardGrantView(
    val memberId: Long,
    val permission: BiDashboardGrantPermission,
    val memberName: String?,
    val createdBy: Long,
    val createdAt: String,
)
