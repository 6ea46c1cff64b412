/*
 * Defines four states for a dataset detail screen, and only Ready carries the loaded detail.
 */
package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail

/**
 * 数据集详情的加载态机。
 */
sealed class BiDatasetDetailState {
    object Loading : BiDatasetDetailState()
    data class Ready(val detail: BiDatasetDetail) : BiDatasetDetailState()
    object Missing : BiDatasetDetailState()
    object Failed : BiDatasetDetailState()
}
