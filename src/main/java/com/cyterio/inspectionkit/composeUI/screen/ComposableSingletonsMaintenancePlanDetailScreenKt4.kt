/*
 * Draws a bar 36 by 4 dp with rounded ends, pushed 12 dp below the top of its slot, with no
 * content inside.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMaintenancePlanDetailScreenKt4 {
  @Composable
  operator fun invoke() {
    // Padding comes before size, so the 12 dp lies outside the 36x4 area. Clip precedes
    // background, so the fill is cut to the 2 dp corners, which are half the height and make the
    // ends fully round.
    Box(
      modifier = Modifier
          .padding(top = 12.dp)
          .size(
            width = 36.dp,
            height = 4.dp,
          )
          .clip(RoundedCornerShape(2.dp))
          .background(Color(0xFF333333)),
    )
  }
}
