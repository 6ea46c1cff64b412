/*
 * A shared no-op action: invoking this single instance does nothing.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

private object BlockedSheetsAction : () -> Unit {

    override fun invoke() = Unit
}
