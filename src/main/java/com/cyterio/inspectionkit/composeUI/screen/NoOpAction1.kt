/*
 * A single shared action that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object NoOpAction1 : () -> Unit {
    override fun invoke() {
    }
}
