/*
 * Supplies one composable lambda for a lazy list item that draws a spacer 12 dp tall.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Being an object property, the lambda is built once, and every list item that uses it gets the
 * same instance.
 */
object `ComposableSingletons$TaskEventTimelineKt` {
  // Vertical gap item in the timeline list
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(12.dp))
  }
}
