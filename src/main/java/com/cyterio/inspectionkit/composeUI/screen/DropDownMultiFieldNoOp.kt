/*
 * Boolean callback that ignores its argument and has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object DropDownMultiFieldNoOp : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
