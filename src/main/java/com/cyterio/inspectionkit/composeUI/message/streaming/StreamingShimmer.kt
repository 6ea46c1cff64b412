/*
 * Draws a grey one-line label followed by three dots that bounce in a staggered wave, as a "still
 * working" indicator. Each dot runs its own endless linear clock from 0 to 1400 ms. `dotOffset`
 * turns that clock time into an upward offset, which is applied at the graphics-layer stage. Only
 * the start delay differs between dots, so they keep a fixed phase gap.
 */
package com.cyterio.inspectionkit.composeUI.message.streaming

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

private const val DOT_COUNT = 3
private const val DURATION = 350
private const val STAGGER = 150
private const val TOTAL_CYCLE = 1400
private const val BOUNCE_HEIGHT = -6f
private val Grey = Color(0xFF999999)
private val Ease = CubicBezierEasing(0.42f, 0f, 1f, 1f)
private val EaseOut = Easing { fraction -> 1f - Ease.transform(1f - fraction) }

/**
 * Vertical offset (in dp) of a dot at [ms] into its cycle: rises for [DURATION] ms,
 * falls back for another [DURATION] ms, then rests for the remainder of the cycle.
 */
fun dotOffset(ms: Float): Float =
    when {
        // EaseOut mirrors the ease-in curve, so the rise slows as it nears the peak; at ms = 350
        // this branch is skipped and the next one gives -6 × (1 − 0) = -6.
        ms < DURATION -> BOUNCE_HEIGHT * EaseOut.transform(ms / DURATION)
        // The fall reaches 0 exactly at 700 ms, since Ease(1) = 1, so the jump into the resting
        // branch is seamless.
        ms < DURATION * 2 -> BOUNCE_HEIGHT * (1f - Ease.transform((ms - DURATION) / DURATION))
        else -> 0f
    }

@Composable
private fun WavingDot(index: Int, dotSize: Float) {
    val transition = rememberInfiniteTransition(label = "dot$index")
    val ms by transition.animateFloat(
        initialValue = 0f,
        targetValue = TOTAL_CYCLE.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(TOTAL_CYCLE, easing = LinearEasing),
            initialStartOffset = StartOffset(index * STAGGER)
        ),
        label = "bounce"
    )
    val density = LocalDensity.current

    Box(
        modifier =
            Modifier
                .padding(start = if (index > 0) 4.dp else 0.dp)
                .graphicsLayer {
                    // Because `ms` is read inside the layer block, each frame updates the layer's
                    // translation. The dp-to-px conversion makes the 6 dp bounce the same physical
                    // height at any screen density.
                    translationY = with(density) { dotOffset(ms).dp.toPx() }
                }
                .size(dotSize.dp)
                .background(Grey, CircleShape)
    )
}

@Composable
fun StreamingShimmer(
    text: String = "思考中",
    modifier: Modifier = Modifier
) {
    // The row is at least 100 dp wide even when the label is short.
    Row(
        modifier = modifier.widthIn(min = 100.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text,
            color = Grey,
            fontSize = 14.sp,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1
        )
        Row(
            modifier = Modifier.padding(start = 6.dp, top = 8.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            repeat(DOT_COUNT) { i -> WavingDot(index = i, dotSize = 5f) }
        }
    }
}

@Preview
@Composable
private fun StreamingShimmerPreview() {
    Box(
        modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Shows a custom label instead of the default one.
        StreamingShimmer("正在思考")
    }
}
