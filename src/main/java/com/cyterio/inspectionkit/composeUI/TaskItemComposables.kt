/*
 * Content for a small task tag label.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors

/**
 * The 4 dp padding and the spaces inside the string both widen the blue 10 sp tag around its text.
 */
val TaskTagGVContent: @Composable () -> Unit = {
    Text(text = " 公务车 ", modifier = Modifier.padding(4.dp), color = Colors.colorBlue, fontSize = 10.sp)
}
