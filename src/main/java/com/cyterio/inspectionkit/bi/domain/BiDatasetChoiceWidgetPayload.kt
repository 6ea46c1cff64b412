package com.cyterio.inspectionkit.bi.domain

/**
 * DATASET_CHOICE 的 payload：候选 `datasetId` 列表。
 */
data class BiDatasetChoiceWidgetPayload(
    val datasetIds: List<String>,
)
