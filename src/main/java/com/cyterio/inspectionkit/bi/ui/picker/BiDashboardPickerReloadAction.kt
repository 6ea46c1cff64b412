/*
 * Increments the reload counter so anything reading it sees a new value.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import androidx.compose.runtime.MutableIntState

private class BiDashboardPickerReloadAction(private val reload: MutableIntState) : () -> Unit {
    override fun invoke() { reload.intValue += 1 }
}
