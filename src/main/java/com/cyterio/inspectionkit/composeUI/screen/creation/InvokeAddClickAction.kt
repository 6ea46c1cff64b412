/*
 * Internal wrapper that forwards each no-argument call unchanged to the wrapped add-click
 * callback.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

@Suppress("LocalVariableName")
internal class InvokeAddClickAction(
    private val onAddClick: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        onAddClick.invoke()
    }
}
