/*
 * Turns hex color strings into Colors and derives a screen-size scale factor, from which a chart
 * theme is remembered.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration

/** 十六进制颜色 → Compose Color（含 transparent），结果总是不透明 */
fun biColor(hex: String): Color {
    if (hex == "transparent") return Color.Transparent
    val v = hex.removePrefix("#").toLong(16)
    // "#1A2B3C" parses to 0x1A2B3C and becomes 0xFF1A2B3C; a string that is not hex throws
    // NumberFormatException.
    return Color(v or 0xFF000000)
}

/** 返回施加给定 alpha 的同色 */
fun Color.tint(alpha: Float): Color = copy(alpha = alpha)

/** 缩放系数：min(短边 / 428, 长边 / 926)，下限 0.8（单位 dp） */
@Composable
fun rememberBiRpx(): BiRpx {
    val cfg = LocalConfiguration.current
    val width = cfg.screenWidthDp.toFloat()
    val height = cfg.screenHeightDp.toFloat()
    return remember(width, height) {
        val short = minOf(width, height)
        val long = maxOf(width, height)
        // A 390 by 844 dp screen gives about 0.911; a 320 by 640 screen gives about 0.691, which
        // is raised to 0.8.
        val factor = maxOf(0.8f, minOf(short / 428f, long / 926f))
        BiRpx(factor)
    }
}

/**
 * The theme is rebuilt only when the factor changes, with its fontSize set to rpx(10) as a Double.
 */
@Composable
fun rememberBiChartTheme(rpx: BiRpx = rememberBiRpx()): BiChartTheme = remember(rpx.factor) {
    BiChartTheme(
        fontSize = rpx(10).toDouble()
    )
}
