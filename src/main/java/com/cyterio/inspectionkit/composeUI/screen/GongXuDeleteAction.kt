/*
 * String callback that ignores its id and runs the delete callback.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class GongXuDeleteAction(private val onDelete: () -> Unit) : (String) -> Unit {
    override fun invoke(id: String) {
        onDelete()
    }
}
