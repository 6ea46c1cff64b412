/*
 * Provides the row-scoped label "重置" (reset) at 16 sp, one step larger than the 15 sp labels
 * elsewhere.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMaintenancePlanDetailScreenKt6 {
  @Composable
  operator fun RowScope.invoke() {
    Text(text = "重置", fontSize = 16.sp)
  }
}
