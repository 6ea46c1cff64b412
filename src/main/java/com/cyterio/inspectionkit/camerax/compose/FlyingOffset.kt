/*
 * Returns an offset lambda that ignores Density and truncates the coordinates toward zero, so 12.9
 * becomes 12.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

// --- 职责1: 处理 Offset (位置) ---
// 这是一个纯函数，只负责计算位置偏移。
fun flyingImageOffset(currentX: Float, currentY: Float): (Density) -> IntOffset {
    return {
        IntOffset(currentX.toInt(), currentY.toInt())
    }
}
