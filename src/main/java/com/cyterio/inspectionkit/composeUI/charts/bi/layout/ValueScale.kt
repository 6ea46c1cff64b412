/*
 * Maps values linearly onto 0..plotHeight, clamping inputs to min..max first.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi.layout

// ====================== 图表布局工具 ======================

// 线性值→像素比例尺。
class ValueScale(val min: Double, val max: Double, val ticks: List<Double>, private val plotHeight: Double) {
    // 把值映射到y轴（min映射为0，max映射为plotHeight）
    fun toY(value: Double): Double {
        val clamped = minOf(maxOf(value, min), max)
        // For example, with min 0, max 100 and plotHeight 200, the value 150 clamps to 100 and
        // gives 200, while 25 gives 50.
        return (clamped - min) * (plotHeight / (max - min))
    }
}
