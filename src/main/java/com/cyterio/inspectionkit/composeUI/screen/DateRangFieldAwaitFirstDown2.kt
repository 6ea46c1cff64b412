package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// Suspends until the first pointer down event arrives.
internal val dateRangFieldAwaitFirstDown2: suspend AwaitPointerEventScope.() -> Unit = {
    awaitFirstDown()
}
