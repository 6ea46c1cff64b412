package com.cyterio.inspectionkit.bi.domain

/** 数据集分节列表。 */
data class BiDatasetList(
    val section: BiDatasetSection,
    val datasets: List<BiDatasetEntry>,
)
