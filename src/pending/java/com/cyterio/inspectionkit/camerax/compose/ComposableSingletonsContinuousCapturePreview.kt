/*
 * Keeps two stateless composable lambdas in one object so the same instances are reused: a black
 * left-arrow icon and a row-scoped text label.
 */
package com.cyterio.inspectionkit.camerax.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 可组合 Lambda 单例（避免重复分配）
 */
internal object `ComposableSingletons$ContinuousCapturePreviewKt` {

    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.KeyboardArrowLeft, contentDescription = "关闭", tint = Color.Black)
    }

    /**
     * Needs a RowScope receiver like the matching label lambda in the capture controls, but
     * renders at 12 sp instead of 16 sp.
     */
    internal val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(text = "完成", fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}
