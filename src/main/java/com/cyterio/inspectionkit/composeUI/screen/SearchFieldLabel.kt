/*
 * Composable label slot for a search field that draws the given text in light gray on each
 * composition.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** 搜索框标签。 */
private class SearchFieldLabel(private val label: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(label, color = Color.LightGray)
    }
}
