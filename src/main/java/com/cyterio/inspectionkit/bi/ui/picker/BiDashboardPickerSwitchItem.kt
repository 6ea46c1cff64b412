/*
 * Binds one dashboard summary to the switch callback, passing that item's id when invoked.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary

private class BiDashboardPickerSwitchItem(private val onSwitch: (id: String) -> Unit, private val item: BiDashboardSummary) : () -> Unit {
    override fun invoke() = onSwitch(item.id)
}
