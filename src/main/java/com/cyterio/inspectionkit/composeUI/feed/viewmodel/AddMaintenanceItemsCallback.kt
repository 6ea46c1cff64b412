/*
 * Another no-op callback: calling it has no effect and returns Unit.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal object AddMaintenanceItemsCallback : () -> Unit {
    override fun invoke() = Unit
}
