/*
 * Second shared no-argument callback that does nothing, usable as a placeholder.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

@Suppress("LocalVariableName")
private object ItemNoopAction2 : Function0<Unit> {
    override fun invoke() {}
}
