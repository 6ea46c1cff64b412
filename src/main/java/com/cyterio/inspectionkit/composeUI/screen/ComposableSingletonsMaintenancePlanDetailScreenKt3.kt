/*
 * Draws the hint text "搜索车牌号 / 保养项目" (search plate number / maintenance item) in a fixed color at
 * 15 sp, needing no RowScope receiver.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsMaintenancePlanDetailScreenKt3 {
  @Composable
  operator fun invoke() {
    Text(text = "搜索车牌号 / 保养项目", color = Color(0xFFB7BDC8), fontSize = 15.sp)
  }
}
