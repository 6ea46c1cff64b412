/*
 * Shared no-argument callback that does nothing, used where a remark handler is expected.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

@Suppress("LocalVariableName")
private object NoopRemarkAction : Function0<Unit> {
    override fun invoke() {}
}
