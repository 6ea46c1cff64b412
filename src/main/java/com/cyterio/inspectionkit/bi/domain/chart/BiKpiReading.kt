package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiDelta

/** 单个 KPI 磁贴的读数。 */
data class BiKpiReading(
    val ref: BiColumnRef,
    val current: Any?,
    val hasPrevious: Boolean,
    val previous: Any?,
    val text: String,
    val delta: BiDelta?,
    val good: Boolean,
)
