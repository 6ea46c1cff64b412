package com.cyterio.inspectionkit.composeUI.charts.bi.layout

// 两侧图的布局计算结果：把轴、柱宽、数据标签等打包在一起。
data class TwoSidedLayout(
    val names: List<String>,
    val leftAxis: Double, val rightAxis: Double,
    val half: Double, val scale: ValueScale,
    val leftLabels: List<String?>, val rightLabels: List<String?>,
    // 槽位宽度 + plot 顶边 + plot 高度
    val band: Double, val top: Double, val height: Double,
)
