/*
 * Draws the dropdown options, and each tap reports its option through onValueChange. The menu
 * stays open after the tap only when multi is true.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.composeUI.StateMenuItem

@Composable
internal fun ColumnScope.DropDownMultiFieldItems(
    options: List<String>,
    multi: Boolean,
    onValueChange: (String) -> Unit,
    expanded: MutableState<Boolean>,
) {
    options.forEachIndexed { index, option ->
        StateMenuItem(index, option, options.lastIndex, multi) {
            onValueChange(option)
            // Writing multi closes the menu in single mode and keeps it open for more picks.
            expanded.value = multi
        }
    }
}
