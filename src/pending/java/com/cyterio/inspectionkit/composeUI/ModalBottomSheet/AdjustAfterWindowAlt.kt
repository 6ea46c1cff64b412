package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class AdjustAfterWindowAlt(private val after: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(delta: Int) {
        // Stores the clampWindow result of the current value plus delta.
        setAfter(after, clampWindow(getAfter(after) + delta))
    }
}
