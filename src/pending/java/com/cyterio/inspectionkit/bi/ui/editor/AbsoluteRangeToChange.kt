/*
 * A text-field change handler for an absolute date range whose constructor takes [to] before
 * [from].
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/** Start-date change; the end date is left untouched. */
private class AbsoluteRangeToChange(
    private val to: MutableState<String>,
    private val from: MutableState<String>,
    private val onPick: (BiTimeRange) -> Unit,
) : (String) -> Unit {
    /**
     * The incoming value fills the start-date slot, and the end comes from readAbsoluteRangeTo on
     * [to].
     */
    override fun invoke(value: String) = absoluteRangeFieldsChange(from, to, onPick, value, readAbsoluteRangeTo(to))
}
