/*
 * Stores one composable row-content lambda as a field of a single object, so every use shares the
 * same instance.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

object `ComposableSingletons$ChatDetailScreenKt` {

    /**
     * Runs only with a RowScope receiver and draws a fixed label in opaque blue at 14 sp.
     */
    internal val `lambda-1`: @Composable RowScope.() -> Unit =
        {
            Text("订单详情", color = Color(0xFF1677FF), fontSize = 14.sp, fontWeight = FontWeight.Normal)
        }
}
