/*
 * Usable as a no-argument callback that empties the shared lead-bundle selection by setting its
 * state to null.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.model.ui.UIMaintenancePlanDetail

internal class ClearLeadBundleItem(private val leadBundleItem: MutableState<UIMaintenancePlanDetail?>) : () -> Unit {
    override fun invoke() {
        leadBundleItem.value = null
    }
}
