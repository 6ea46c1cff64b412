/*
 * Types a dataset list entry as one of two sealed cases, so exhaustive when-expressions must
 * handle both.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 数据集列表条目：Builtin（带完整目录 `BiDatasetCatalog`）
 * 或 Uploaded（仅设置）。
 */
sealed class BiDatasetEntry {
    data class Builtin(val catalog: BiDatasetCatalog) : BiDatasetEntry()
    data class Uploaded(val dataset: BiUploadedDatasetView) : BiDatasetEntry()
}
