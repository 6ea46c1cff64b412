/*
 * Usable as a no-argument callback that makes the end date the date picker's current target.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class SelectEndDateTarget(private val datePickerTarget: MutableState<FilterDateTarget?>) : () -> Unit {
    override fun invoke() {
        datePickerTarget.value = FilterDateTarget.End
    }
}
