/*
 * Carries one member id and the access level to grant that member.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiDashboardGrantInput(
    val memberId: Long,
    val permission: BiDashboardGrantPermission,
)
