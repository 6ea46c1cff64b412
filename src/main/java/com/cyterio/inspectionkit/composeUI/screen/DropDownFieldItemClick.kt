/*
 * Handles a tap on one option: it reports the option's text to the callback first, then closes the
 * menu.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

/** 字段选项项点击。 */
internal class DropDownFieldItemClick(
    private val onValueChange: (String) -> Unit,
    private val option: String,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onValueChange(option)
        expanded.value = false
    }
}
