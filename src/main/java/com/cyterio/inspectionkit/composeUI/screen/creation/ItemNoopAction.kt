/*
 * Shared no-argument callback that does nothing, usable as a placeholder handler.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

@Suppress("LocalVariableName")
private object ItemNoopAction : Function0<Unit> {
    override fun invoke() {}
}
