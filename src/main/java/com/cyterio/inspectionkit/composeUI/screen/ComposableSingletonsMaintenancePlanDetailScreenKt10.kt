/*
 * Provides the row-scoped label "取消" (cancel) at 15 sp, in regular weight, for any RowScope slot.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMaintenancePlanDetailScreenKt10 {
  @Composable
  operator fun RowScope.invoke() {
    Text(text = "取消", fontSize = 15.sp)
  }
}
