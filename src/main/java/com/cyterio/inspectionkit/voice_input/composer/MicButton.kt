/*
 * Draws the round microphone button for the voice composer, which collects the dictation level and
 * turns it into a ring drawn inside the fixed 44 dp circle. Dictating switches the fill, icon tint
 * and spoken label together.
 */
package com.cyterio.inspectionkit.voice_input.composer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * The round mic: muted while idle, filled with the primary colour while dictating, with a ring
 * that widens with the input [level] (0..1). Disabled, it is dimmed; the gesture is the caller's
 * [modifier].
 */
@Composable
internal fun MicButton(
    dictating: Boolean,
    enabled: Boolean,
    level: Behavior<Float>,
    modifier: Modifier = Modifier,
) {
    // Collecting the level's state recomposes the button on each level change, so the ring follows
    // the input as it changes.
    val current by level.state.collectAsState()
    // The ring is 2 dp plus up to 6 dp: a level of 0.5 gives 2 + 3 = 5 dp, and anything above 1 is
    // clamped, so the ring peaks at 8 dp; while idle it is 0 dp.
    val ring = if (dictating) (2f + 6f * current.coerceIn(0f, 1f)).dp else 0.dp
    // Size comes before the border, so a wider ring stays inside the 44 dp circle and never grows
    // the button or shifts the layout.
    Box(
        modifier = modifier
            .size(44.dp)
            .alpha(if (enabled) 1f else 0.45f)
            .semantics { contentDescription = if (dictating) "结束听写" else "语音输入" }
            .border(ring, PrilevioAiColors.primary.copy(alpha = 0.3f), CircleShape)
            .clip(CircleShape)
            .background(if (dictating) PrilevioAiColors.primary else PrilevioAiColors.muted),
        contentAlignment = Alignment.Center,
    ) {
        // The icon has no description of its own because the Box's semantics already carry the
        // label.
        Icon(
            Icons.Filled.Mic,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = if (dictating) Color.White else PrilevioAiColors.mutedForeground,
        )
    }
}
