package com.cyterio.inspectionkit.bi.domain.chart

/** 数据透视结果：分组顺序、分组展示名与各行。 */
class BiPivot(
    /** 分组 key 的顺序。 */
    val groups: List<String>,
    /** 分组 key → 展示名。 */
    val names: Map<String, String>,
    /** 透视行，每个类别一行。 */
    val rows: List<BiPivotRow>,
)
