/*
 * Sealed, so a `when` over Sql and Upload needs no else branch.
 */
package com.cyterio.inspectionkit.bi.domain

/** 图表数据源引用：SQL 分析模型或上传数据集。 */
sealed class BiDatasetRef {
    data class Sql(val model: String) : BiDatasetRef()
    data class Upload(val datasetId: String) : BiDatasetRef()
}
