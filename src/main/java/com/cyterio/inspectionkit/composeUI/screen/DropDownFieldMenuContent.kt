/*
 * Builds the option list inside a column-scoped menu with one StateMenuItem per option. Each item
 * gets a remembered DropDownFieldItemClick that reports the choice and collapses the shared
 * expanded state.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** 字段选项菜单内容。 */
internal class DropDownFieldMenuContent(
    private val options: List<String>?,
    private val onValueChange: (String) -> Unit,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // A null options list renders no items, and an empty list renders none either.
        options?.let { optionsData ->
            optionsData.forEachIndexed { index, option ->
                StateMenuItem(
                    index,
                    option,
                    optionsData.lastIndex,
                    false,
                    onClick = remember(onValueChange, option) {
                        DropDownFieldItemClick(onValueChange, option, expanded)
                    }
                )
            }
        }
    }
}
