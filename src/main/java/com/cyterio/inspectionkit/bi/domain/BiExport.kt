package com.cyterio.inspectionkit.bi.domain

/// 导出次数达到上限时的错误子码。
const val kBiExportLimitSubCode: String = "bi_export_limit_reached"

/// failureCode → 提示文案。
val kBiExportFailureTexts: Map<BiExportFailure, String> = mapOf(
    BiExportFailure.DashboardUnavailable to "看板已删除，或你已不能查看它。",
    BiExportFailure.Timeout to "导出用时过长，没有完成，请稍后重新导出。",
    BiExportFailure.Failed to "导出没有完成，请稍后重新导出。",
)

/// 页宽 → 中文友好名
val kBiExportPageSizeNames: Map<BiExportPageSize, String> = mapOf(
    BiExportPageSize.A4 to "纸张 · A4",
    BiExportPageSize.A5 to "纸张 · A5",
    BiExportPageSize.WebSmall to "网页 · 小（390px）",
    BiExportPageSize.WebMedium to "网页 · 中（768px）",
    BiExportPageSize.WebLarge to "网页 · 大（1280px）",
)
