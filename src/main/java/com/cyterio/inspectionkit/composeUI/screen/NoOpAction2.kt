/*
 * Another shared action that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object NoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
