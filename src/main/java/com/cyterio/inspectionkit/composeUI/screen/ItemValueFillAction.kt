/*
 * String callback that ignores its input and always forwards the fixed text 10086.0 to
 * onValueChange.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class ItemValueFillAction(private val onValueChange: (String) -> Unit) : (String) -> Unit {
    override fun invoke(it: String) {
        onValueChange("10086.0")
    }
}
