/*
 * Wraps the filter sheet's reset action as a no-argument function object.
 */
package com.cyterio.inspectionkit.composeUI.screen

private class MaintenancePlanFilterResetAndClose(
    private val onReset: () -> Unit,
    private val closeSheet: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        // Resets first, then closes.
        onReset()
        closeSheet()
    }
}
