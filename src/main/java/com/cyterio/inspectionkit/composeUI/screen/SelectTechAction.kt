/*
 * Wraps a callback as an action object that forwards each call.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal class SelectTechAction(
    private val onSelectTech: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelectTech()
    }
}
