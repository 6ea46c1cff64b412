/*
 * Switches the picker into naming mode; it changes only the error and naming states.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import androidx.compose.runtime.MutableState

private class BiDashboardPickerStartNaming(private val error: MutableState<String?>, private val naming: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        error.value = null          // start naming without a stale error
        naming.value = true
    }
}
