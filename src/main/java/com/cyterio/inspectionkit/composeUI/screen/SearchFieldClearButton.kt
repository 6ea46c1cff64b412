/*
 * Trailing clear-button slot for a search field, shown only while the current text has
 * non-whitespace content.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.composeUI.ClearButton

/** 搜索框清空按钮。 */
private class SearchFieldClearButton(
    private val value: String,
    private val onValueChange: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Empty or whitespace-only text renders nothing.
        if (value.isNotBlank()) {
            ClearButton(onValueChange)
        }
    }
}
