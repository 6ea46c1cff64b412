/*
 * Empty no-argument callback, and invoking it has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object PlateNoFieldNoOp : () -> Unit {
    override fun invoke() {
    }
}
