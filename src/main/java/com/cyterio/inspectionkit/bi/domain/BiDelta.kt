package com.cyterio.inspectionkit.bi.domain

/**
 * 同比对比胶囊：趋势与展示文案。
 */
data class BiDelta(
    val trend: BiDeltaTrend,
    /** 渲染用文案 */
    val text: String,
)
