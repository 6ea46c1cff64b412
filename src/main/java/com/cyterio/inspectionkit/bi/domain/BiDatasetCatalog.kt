package com.cyterio.inspectionkit.bi.domain

/**
 * 单个数据集的完整目录：字段清单 + 本地化文本。
 */
data class BiDatasetCatalog(
    val dataset: BiDatasetRef,
    val label: BiLocalizedText,
    val description: BiLocalizedText,
    val primaryTime: String? = null,
    val fields: List<BiCatalogField>,
)
