package com.cyterio.inspectionkit.apdm.data

/**
 * 文档级统计。
 */
data class ApdmImportDocumentsDto(
    val total: Int,
    val visits: Int,
    val washOnly: Int,
    val conflicts: Int,
    val withUnknownItem: Int,
)
