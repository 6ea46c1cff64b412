package com.cyterio.inspectionkit.composeUI.screen

/**
 * Shared callback that does nothing when invoked, one instance for every caller.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
