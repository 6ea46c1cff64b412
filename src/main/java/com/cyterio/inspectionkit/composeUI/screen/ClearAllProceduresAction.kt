/*
 * String callback that ignores its id and runs the clear-all callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class ClearAllProceduresAction(private val onClearAll: () -> Unit) : (String) -> Unit {
    override fun invoke(id: String) {
        onClearAll()
    }
}
