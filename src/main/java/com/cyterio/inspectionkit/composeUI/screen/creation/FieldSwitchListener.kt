/*
 * Shared text callback that does nothing: every value it receives is ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

private object FieldSwitchListener : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
