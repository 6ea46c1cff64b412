package com.cyterio.inspectionkit.apdm.data

// 按月的到店次数。
data class ApdmImportMonthDto(val month: String, val visits: Int)
