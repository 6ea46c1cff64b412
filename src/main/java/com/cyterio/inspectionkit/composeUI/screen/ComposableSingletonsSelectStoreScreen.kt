/*
 * Holds one composable lambda for a row scope that draws a white, 16 sp, medium-weight text label.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The lambda is a val of this object, so it is created once and shared by every use.
 */
object `ComposableSingletons$SelectStoreScreenKt` {
  // Content of the login button
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(
        text = "\u767b\u5f55",
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium)
  }
}
