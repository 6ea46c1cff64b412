/*
 * Single shared handler that accepts an expanded-state change and discards it.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object DropDownFieldExpandedChange : (Boolean) -> Unit {
    // Intentionally does nothing.
    override fun invoke(expanded: Boolean) {
    }
}
