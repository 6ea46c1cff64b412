/*
 * Suspends the pointer-input scope until a first press arrives that no other handler has already
 * consumed.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.dateRangFieldAwaitFirstDown1() {
    this.awaitFirstDown(requireUnconsumed = true)
}
