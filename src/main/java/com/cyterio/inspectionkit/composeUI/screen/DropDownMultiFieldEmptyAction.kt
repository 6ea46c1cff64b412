/*
 * A do-nothing click handler, usable wherever a no-argument action is required.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object DropDownMultiFieldEmptyAction : () -> Unit {
    override fun invoke() {
        // perform nothing
    }
}
