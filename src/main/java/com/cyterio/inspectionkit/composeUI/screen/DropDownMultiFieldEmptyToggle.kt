/*
 * A do-nothing handler for a Boolean toggle that ignores the value it is passed.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object DropDownMultiFieldEmptyToggle : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        // perform nothing
    }
}
