/*
 * Lists every option as a StateMenuItem inside a column-scoped menu. The multi flag is passed
 * through, so each remembered DropDownMultiFieldItemClick either keeps the menu open or closes it.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** 多选下拉菜单内容。 */
internal class DropDownMultiFieldMenuContent(
    private val options: List<String>,
    private val multi: Boolean,
    private val onValueChange: (String) -> Unit,
    private val expanded: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        options.forEachIndexed { index, option ->
            StateMenuItem(
                index,
                option,
                options.lastIndex,
                multi,
                onClick = remember(onValueChange, option, multi) {
                    DropDownMultiFieldItemClick(onValueChange, option, multi, expanded)
                }
            )
        }
    }
}
