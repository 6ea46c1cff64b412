/*
 * Closes a field's option menu by writing false into the expanded state it shares with the menu.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/** 字段选项菜单关闭。 */
internal class DropDownFieldDismissAction(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
