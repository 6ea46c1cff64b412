package com.cyterio.inspectionkit.bi.ui.editor

/**
 * 卡片的全部键（维度 + 度量）。
 *
 * @property dimensions 维度卡位键列表。
 * @property measures 度量卡位键列表。
 */
data class BiEditorKeys(
    val dimensions: List<String>,
    val measures: List<String>,
)
