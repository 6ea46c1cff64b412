/*
 * Renders the label "确定" (confirm) at 15 sp inside a RowScope slot.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMaintenancePlanDetailScreenKt2 {
  @Composable
  operator fun RowScope.invoke() {
    // Bold weight sets it apart from the regular-weight 15 sp label in
    // ComposableSingletonsMaintenancePlanDetailScreenKt10.
    Text(text = "确定", fontSize = 15.sp, fontWeight = FontWeight.Bold)
  }
}
