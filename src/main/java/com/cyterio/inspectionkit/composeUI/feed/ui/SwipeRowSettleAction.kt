package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.runtime.MutableFloatState

private class SwipeRowSettleAction(
    private val maxOffset: Float,
    private val rawOffset: MutableFloatState
) : () -> Unit {
    /**
     * With maxOffset 120, an offset of -61 snaps to -120, while -60 closes to 0.
     */
    override fun invoke() {
        // Snap fully open past the halfway point, otherwise close.
        rawOffset.floatValue =
            if (rawOffset.floatValue < -maxOffset / 2) -maxOffset else 0f
    }
}
