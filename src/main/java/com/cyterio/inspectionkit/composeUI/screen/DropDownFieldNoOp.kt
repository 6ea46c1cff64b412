/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object DropDownFieldNoOp : () -> Unit {
    override fun invoke() {
    }
}
