/*
 * Keeps two composable lambdas for a button row: one draws a blue text label, the other a centered
 * label followed by a white 15 by 15 dp forward arrow icon with no content description.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.comm.Colors

/**
 * Because the lambdas are vals of an object, each is built once when the object first loads, and
 * every reference gets that same instance.
 */
object `ComposableSingletons$SearchParamScreenKt` {
  // Content of the reset text button
  internal val lambda_1: @Composable RowScope.() -> Unit = {
    Text(text = "\u91cd\u7f6e", color = Colors.colorBlue)
  }

  // Content of the search button: label followed by a forward arrow
  internal val lambda_2: @Composable RowScope.() -> Unit = {
    Text(text = "\u641c\u7d22", textAlign = TextAlign.Center)
    Icon(
        imageVector = Icons.Default.ArrowForward,
        contentDescription = null,
        modifier = Modifier.width(15.dp).height(15.dp),
        tint = Color.White)
  }
}
