/*
 * Draws one menu item per option for a single-choice dropdown, and a null list draws nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.StateMenuItem

@Composable
internal fun ColumnScope.DropDownFieldItems(
    options: List<String>?,
    onValueChange: (String) -> Unit,
    expanded: MutableState<Boolean>,
) {
    options?.forEachIndexed { index, option ->
        StateMenuItem(index, option, options.lastIndex, false) {
            onValueChange(option)
            // After each tap the option is reported through onValueChange, then the menu closes.
            expanded.value = false
        }
    }
}
