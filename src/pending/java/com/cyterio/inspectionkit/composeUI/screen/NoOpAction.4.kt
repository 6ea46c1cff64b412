package com.cyterio.inspectionkit.composeUI.screen

/**
 * Shared placeholder for a click slot that does nothing.
 */
internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
