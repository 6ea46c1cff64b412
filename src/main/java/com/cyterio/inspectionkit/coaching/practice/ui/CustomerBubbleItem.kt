/*
 * Renders the customer's live speech bubble as a lazy-list item. Its display values come from the
 * streaming text, the reveal progress and the turn numbers given at construction.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.coaching.practice.session.LineReveal
import com.cyterio.inspectionkit.coaching.practice.session.LineVoice
import com.cyterio.inspectionkit.coaching.practice.session.PracticeScene
import com.cyterio.inspectionkit.coaching.practice.session.ScenePlayback

internal class CustomerBubbleItem(
    private val scene: PracticeScene,
    private val reveal: LineReveal?,
    private val streaming: String,
    private val liveTurn: Int?,
    private val playingTurn: Int?,
    private val playback: ScenePlayback,
    private val voices: Map<Int, LineVoice>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // With a reveal, only its first shown characters appear, e.g. shown=5 on a 12-character
        // stream shows 5. Without a live turn, turn is -1, playing is false and no voice is looked
        // up. onPlay is always null here.
        CustomerBubble(
            name = scene.customer.name,
            text = reveal?.let { streaming.take(it.shown) } ?: streaming,
            turn = liveTurn ?: -1,
            playing = liveTurn != null && playingTurn == liveTurn,
            revealing = reveal != null,
            voice = liveTurn?.let { voices[it] },
            playback = playback.position.state,
            onPlay = null,
        )
    }
}
