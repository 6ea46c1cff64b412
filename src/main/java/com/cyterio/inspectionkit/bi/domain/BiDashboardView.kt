package com.cyterio.inspectionkit.bi.domain

/** 仪表盘详情。 */
data class BiDashboardView(
    val id: String,
    val name: String,
    val description: String?,
    val visibility: BiDashboardVisibility?,
    val ownerMemberId: Long,
    val ownerName: String?,
    val isDefault: Boolean,
    val revision: Int,
    val permission: BiDashboardPermission,
    val updatedAt: String,
    val layout: BiDashboardLayout,
    val filters: BiDashboardFilters,
    val palette: BiPalette,
    val cards: List<BiCardView>,
    val createdAt: String,
)
