/*
 * Light-gray placeholder text that asks the user to search by the given label.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun PlateNoFieldHint(label: String) {
    Text("按${label}搜索", color = Color.LightGray)
}
