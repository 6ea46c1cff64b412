/*
 * Sets the templating flag to true; this callback never sets it back.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import androidx.compose.runtime.MutableState

private class BiDashboardPickerStartTemplating(private val templating: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { templating.value = true }
}
