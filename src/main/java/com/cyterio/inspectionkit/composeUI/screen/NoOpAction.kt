/*
 * Shared zero-argument callback that does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}

@Suppress("FunctionName")
private fun NoOpAction() = Unit
