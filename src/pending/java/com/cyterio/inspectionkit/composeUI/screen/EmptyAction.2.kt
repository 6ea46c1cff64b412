package com.cyterio.inspectionkit.composeUI.screen

/**
 * Shared do-nothing callback for when no action is needed.
 */
private object EmptyAction : Function0<Unit> {
    override fun invoke() {
    }
}
