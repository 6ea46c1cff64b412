/*
 * Scales chart sizes by one factor and returns raw floats, Dp or sp; for example, factor 0.5 turns
 * 40 into 20f, 20.dp or 20.sp.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 封装图表基于rpx的尺寸单位 r
 */
class BiRpx(val factor: Float) {
    operator fun invoke(value: Number): Float = value.toFloat() * factor
    fun dp(value: Number): Dp = (value.toFloat() * factor).dp
    fun sp(value: Number): TextUnit = (value.toFloat() * factor).sp
}
