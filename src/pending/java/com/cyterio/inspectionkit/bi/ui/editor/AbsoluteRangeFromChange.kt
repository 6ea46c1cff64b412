/*
 * A text-field change handler for an absolute date range that recomputes the range through
 * absoluteRangeFieldsChange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.domain.BiTimeRange

/** End-date change; the start date is left untouched. */
private class AbsoluteRangeFromChange(
    private val from: MutableState<String>,
    private val to: MutableState<String>,
    private val onPick: (BiTimeRange) -> Unit,
) : (String) -> Unit {
    /**
     * The start argument is read back from [from], while the incoming value fills the end-date
     * slot; both fields and [onPick] are passed along for the shared handler to update.
     */
    override fun invoke(value: String) = absoluteRangeFieldsChange(from, to, onPick, readAbsoluteRangeFrom(from), value)
}
