package com.cyterio.inspectionkit.bi.domain

/**
 * 重复上传提示项：指向已存在的数据集。
 */
data class BiUploadDuplicate(
    val datasetId: String,
    val name: String,
    val sheet: String?,
    val createdAt: String,
)
