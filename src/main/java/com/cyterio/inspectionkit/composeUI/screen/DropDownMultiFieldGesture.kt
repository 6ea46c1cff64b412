package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope

// Suspends until the first unconsumed pointer down arrives.
internal suspend fun PointerInputScope.awaitDropDownFirstDown() {
    awaitPointerEventScope {
        // requireUnconsumed = true skips downs already consumed by child handlers.
        awaitFirstDown(requireUnconsumed = true)
    }
}
