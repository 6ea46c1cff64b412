package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.PointerInputScope

// Swallows every first touch so it does not reach the content below.
internal suspend fun PointerInputScope.voiceEditorGestures() = awaitEachGesture {
    // Only the down event is consumed; later moves and releases stay unconsumed.
    awaitFirstDown().consume()
}
