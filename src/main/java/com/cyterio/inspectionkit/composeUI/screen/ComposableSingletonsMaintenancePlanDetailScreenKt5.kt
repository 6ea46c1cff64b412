/*
 * Shows the Material Close icon in a fixed tint. Its contentDescription is null, so accessibility
 * services treat it as decorative, unlike the described drawerCloseIcon.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object ComposableSingletonsMaintenancePlanDetailScreenKt5 {
  @Composable
  operator fun invoke() {
    Icon(
      imageVector = Icons.Default.Close,
      contentDescription = null,
      tint = Color(0xFF5D6675),
    )
  }
}
