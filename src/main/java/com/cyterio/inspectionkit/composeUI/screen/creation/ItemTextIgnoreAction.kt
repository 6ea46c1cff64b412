/*
 * Shared text callback that accepts a string and discards it.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

@Suppress("LocalVariableName")
private object ItemTextIgnoreAction : Function1<String, Unit> {
    override fun invoke(it: String) {
    }
}
