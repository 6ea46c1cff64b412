/*
 * Adds delta to before and writes the clampWindow result back, so before 4 and delta 1 store
 * clampWindow(5).
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class AdjustBeforeWindowAlt(private val before: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(delta: Int) {
        before.value = clampWindow(before.value + delta)
    }
}
