/*
 * Decides whether a chat list should keep following its end by watching nested scroll events.
 * Neither hook consumes any scroll, since both return Offset.Zero.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class AiChatScrollConnection(
    private val nearBottom: () -> Boolean,
) : NestedScrollConnection {
    /**
     * Starts true and is observable Compose state, so readers recompose when it changes; only the
     * two hooks below can change it.
     */
    var followEnd by mutableStateOf(true)
        private set

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // A positive y delta offered before the child scrolls turns following off at once,
        // whatever nearBottom says.
        if (available.y > 0f) followEnd = false
        return Offset.Zero
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // Following is switched back on only after the child consumed a negative y delta and
        // nearBottom() then reports true; otherwise it stays false.
        if (consumed.y < 0f) followEnd = nearBottom()
        return Offset.Zero
    }
}
