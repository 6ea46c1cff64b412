package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog

/**
 * 模型与其数据集目录的组合。
 */
data class BiBuiltinDataset(
    val model: String,
    val catalog: BiDatasetCatalog,
)
