package com.cyterio.inspectionkit.apdm.data

/**
 * 保养到期分档。
 */
data class ApdmImportDuesDto(
    val vehicles: Int,
    val overdue: Int,
    val within30Days: Int,
)
