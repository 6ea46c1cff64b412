package com.cyterio.inspectionkit.bi.domain.chart

/** 图表的视图模式：图表或表格。 */
enum class BiViewMode { Chart, Table }
