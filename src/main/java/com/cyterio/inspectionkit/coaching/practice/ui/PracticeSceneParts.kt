/*
 * Small Compose pieces for the practice conversation: a centred pill above the chat, customer
 * lines on the left with a replay control where one is offered, and the trainee's lines
 * right-aligned on the primary colour. Both bubble kinds draw their text through the private
 * Bubble, so the width cap, corner radius and padding match on both sides. heardOf trims a
 * customer line to what its voice has revealed so far. For example, with a reveal on turn 3
 * showing 4 characters, a 6-character line on turn 3 comes back as its first 4, and any other turn
 * keeps its full text.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.coaching.practice.session.LinePosition
import com.cyterio.inspectionkit.coaching.practice.session.LineReveal
import com.cyterio.inspectionkit.coaching.practice.session.LineVoice
import com.cyterio.inspectionkit.coaching.practice.session.TraineeVoice
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import kotlinx.coroutines.flow.StateFlow

/** The customer's round avatar: the first character of "客户" on the accent tone. */
@Composable
internal fun CustomerAvatar(size: Dp) {
    // clip comes before background so the accent fill is cut to the circle, and size sets width
    // and height alike, giving a round disc of the given diameter.
    Box(
        modifier = Modifier.size(size).clip(CircleShape).background(PrilevioAiColors.accent),
        contentAlignment = Alignment.Center,
    ) {
        Text("客", color = PrilevioAiColors.accentForeground, fontSize = 14.sp)
    }
}

/** The pill above the conversation naming the channel and who speaks first. */
@Composable
internal fun ScenePill(text: String) {
    // The full-width Box only centres the pill; the Text inside stays as wide as its content.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        Text(
            text,
            color = PrilevioAiColors.mutedForeground,
            fontSize = 12.sp,
            modifier = Modifier.clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.muted)
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }
}

/** What of a customer line shows: while its voice reveals it, only the characters heard so far. */
internal fun heardOf(reveal: LineReveal?, text: String, turn: Int): String =
    if (reveal != null && reveal.turn == turn) text.take(reveal.shown) else text

/** A customer line on the left, with a play control where the line can be heard again. */
@Composable
internal fun CustomerBubble(
    name: String,
    text: String,
    turn: Int,
    playing: Boolean,
    revealing: Boolean,
    voice: LineVoice?,
    playback: StateFlow<LinePosition?>,
    onPlay: ((Int) -> Unit)?,
) {
    // Top alignment keeps the leading item level with the name when the bubble wraps onto several
    // lines.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        // PracticeScenePartsLambdas.lambda1() is composed as the first Row child, to the left of
        // the name and bubble column.
        PracticeScenePartsLambdas.lambda1()
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(name, color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
            // While revealing is true, an ellipsis is appended to whatever text was passed in,
            // marking the line as still being spoken.
            Bubble(text + if (revealing) "…" else "", PrilevioAiColors.card, PrilevioAiColors.foreground)
            // With onPlay null no control is drawn at all; otherwise a tap hands this line's turn
            // to onPlay.
            if (onPlay != null) {
                // The length suffix exists only when voice is known: durationMs 5000 gives a space
                // plus PracticeCopy.duration(5), and with no voice the label is just the play or
                // stop text.
                val length = voice?.let { " ${PracticeCopy.duration(it.durationMs / 1000)}" }.orEmpty()
                Text(
                    (if (playing) "■ 停止" else "▶ 播放") + length,
                    color = PrilevioAiColors.primary,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable { onPlay(turn) },
                )
            }
        }
    }
}

/** The trainee's own line on the right; a spoken line can be played back from its recording. */
@Composable
internal fun TraineeBubble(text: String, voice: TraineeVoice?, playing: Boolean, onPlay: (() -> Unit)?) {
    // End alignment on a full-width Column pushes both the bubble and its label to the right edge.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Bubble(text, PrilevioAiColors.primary, Color.White)
        // With no voice, only the bubble is drawn and there is no label.
        if (voice != null) {
            // The label cases are checked in order: playing shows stop, a non-null onPlay offers
            // the recording, and otherwise the plain "语音" tag with its length is shown and nothing
            // is clickable.
            Text(
                (if (playing) "■ 停止 " else if (onPlay != null) "▶ 我的录音 " else "语音 ") + PracticeCopy.duration(voice.durationMs / 1000),
                color = PrilevioAiColors.mutedForeground,
                fontSize = 12.sp,
                modifier = if (onPlay != null) Modifier.clickable(onClick = onPlay) else Modifier,
            )
        }
    }
}

@Composable
private fun Bubble(text: String, background: Color, color: Color) {
    // The width is capped at 280dp so long lines wrap. clip precedes background so the fill gets
    // rounded corners, and padding follows background so the padded area is painted too.
    Text(
        text,
        color = color,
        fontSize = 15.sp,
        modifier = Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(12.dp)).background(background)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}
