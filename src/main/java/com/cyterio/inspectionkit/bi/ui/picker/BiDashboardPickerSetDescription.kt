package com.cyterio.inspectionkit.bi.ui.picker

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

// Accessibility label for the dashboard name filter field.
private object BiDashboardPickerSetDescription : (SemanticsPropertyReceiver) -> Unit {
    /**
     * Holds no state, so one instance serves every recomposition without reallocating.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "按名称筛选看板"
    }
}
