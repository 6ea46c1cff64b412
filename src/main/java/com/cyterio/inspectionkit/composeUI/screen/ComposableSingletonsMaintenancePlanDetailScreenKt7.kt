/*
 * Renders the bold 16 sp label "确定" (confirm) for a RowScope slot, matching the reset label's
 * size. ComposableSingletonsMaintenancePlanDetailScreenKt2 holds the 15 sp variant.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMaintenancePlanDetailScreenKt7 {
  @Composable
  operator fun RowScope.invoke() {
    Text(text = "确定", fontSize = 16.sp, fontWeight = FontWeight.Bold)
  }
}
