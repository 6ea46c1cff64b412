package com.cyterio.inspectionkit.bi.domain

/**
 * 折线样式
 * @param width 线宽
 * @param smooth 是否平滑曲线
 * @param showPoints 是否显示数据点标记
 */
data class BiLineStyle(
    val width: Int,
    val smooth: Boolean,
    val showPoints: Boolean,
)
