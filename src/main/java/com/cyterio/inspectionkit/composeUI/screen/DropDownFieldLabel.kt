/*
 * Shows the label text after a fixed prompt prefix, in light gray.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun DropDownFieldLabel(label: String) {
    Text(text = "请选择$label", color = Color.LightGray)
}
