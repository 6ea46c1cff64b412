/*
 * Supplies a RowScope composable that emits nothing, for a row slot that must be filled but should
 * stay blank.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaintenancePlanDetailScreenKt1 {
  // Empty top bar actions.
  @Composable
  operator fun RowScope.invoke() {
  }
}
