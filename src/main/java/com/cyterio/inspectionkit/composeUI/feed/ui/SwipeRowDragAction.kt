/*
 * Adds each drag delta to the shared offset state, keeping it between -maxOffset and 0 so the row
 * only moves in the negative direction.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputChange

private class SwipeRowDragAction(
    private val maxOffset: Float,
    private val rawOffset: MutableFloatState
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, offset: Float) {
        // With maxOffset 100, an offset of -30 plus a delta of -80 clamps to -100, and any
        // positive sum clamps to 0.
        rawOffset.floatValue =
            (rawOffset.floatValue + offset).coerceIn(-maxOffset, 0f)
    }
}
