/*
 * Pointer-input handler that suspends inside a pointer-event scope until the first press arrives,
 * then returns, handling one press per call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope

internal class DropDownFieldPointerInput : (suspend (PointerInputScope) -> Unit) {
    override suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.awaitPointerEventScope {
            awaitFirstDown()
        }
    }
}
