package com.cyterio.inspectionkit.composeUI.screen

/**
 * One shared instance, so every caller gets the same do-nothing callback.
 */
private object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
