package com.cyterio.inspectionkit.bi.domain.chart

/** 透视单行：类别、主值与单元格。 */
class BiPivotRow(
    val category: String,
    /** 该行主值，可为空。 */
    val value: Any?,
    /** 单元格值，按 key 索引。 */
    val cells: MutableMap<String, Any?>,
)
