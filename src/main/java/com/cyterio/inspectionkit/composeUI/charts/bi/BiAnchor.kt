package com.cyterio.inspectionkit.composeUI.charts.bi

/** 锚点位置 */
enum class BiAnchor { Start, Middle, End }
