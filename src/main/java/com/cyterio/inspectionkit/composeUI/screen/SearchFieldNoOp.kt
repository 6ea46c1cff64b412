/*
 * Empty no-argument callback for the search field, and invoking it does nothing.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object SearchFieldNoOp : () -> Unit {
    override fun invoke() {
    }
}
