/*
 * Builds a graphics layer block that fades and tilts the image as progress goes from 0 to 1,
 * ending at alpha 0.8 and -15 degrees.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.util.lerp

// --- 职责2: 处理 Graphics (图形效果) ---
// 这是一个纯扩展函数，只负责计算图形变换。
// 它被封装在一个返回Lambda的函数中，以准备给Modifier使用。
fun flyingImageGraphics(progress: Float): GraphicsLayerScope.() -> Unit {
    return {
        // 透明度
        alpha = 1.0f - progress * 0.2f
        // 旋转
        rotationZ = lerp(0f, -15f, progress)
    }
}
