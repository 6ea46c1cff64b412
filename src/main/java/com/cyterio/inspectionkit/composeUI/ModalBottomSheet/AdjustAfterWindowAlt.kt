/*
 * Each invoke adds delta to the after state and stores clampWindow's result, so calls accumulate.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState

private class AdjustAfterWindowAlt(private val after: MutableState<Int>) : (Int) -> Unit {
    override fun invoke(delta: Int) {
        after.value = clampWindow(after.value + delta)
    }
}
