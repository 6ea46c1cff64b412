/*
 * Reports the tapped option, then sets the menu's visibility from the multi flag.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/** 多选下拉项点击。 */
internal class DropDownMultiFieldItemClick(
    private val onValueChange: (String) -> Unit,
    private val option: String,
    private val multi: Boolean,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueChange(option)
        // With multi true the menu stays open for more picks; with multi false it closes after
        // one.
        expanded.value = multi // 仅单选时才关闭菜单
    }
}
