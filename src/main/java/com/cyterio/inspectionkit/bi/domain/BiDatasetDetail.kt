/*
 * Types a dataset's detail as one of two sealed cases; only the uploaded case pairs its catalog
 * with a dataset view and usage.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 数据集详情：Builtin 仅目录；Uploaded 含设置 + 目录 + 用法。
 */
sealed class BiDatasetDetail {
    data class Builtin(val catalog: BiDatasetCatalog) : BiDatasetDetail()
    data class Uploaded(
        val dataset: BiUploadedDatasetView,
        val catalog: BiDatasetCatalog,
        val usageDetail: BiDatasetUsage,
    ) : BiDatasetDetail()
}
