/*
 * Renders three chat-message widgets from JSON payload strings: a milestone title row, a score
 * gauge with optional count bars, and a report link chip. Each public composable decodes its
 * payload through decodeJson, remembered per payload string, and draws nothing when decoding
 * yields null. The gauge path runs from GaugeWidget into ScoreGauge on a Canvas, plus one
 * GaugeBucketRow per bucket, and each of these starts its own 0-to-1 animation from a
 * LaunchedEffect. gaugeColor maps a 0–1 fraction onto a red-to-green gradient shared by the arc
 * segments and the needle, while parseColor substitutes a default colour whenever a colour string
 * cannot be parsed.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.Gson
import kotlinx.coroutines.delay
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

@Composable
fun MilestoneWidget(payload: String) {
    // Keyed by payload, so the JSON is parsed once per distinct string; a null result returns
    // early and the widget renders nothing.
    val data = remember(payload) { decodeJson<MilestonePayload>(payload) } ?: return
    // A blank title hides the whole row, even when an icon is present.
    if (data.title.isBlank()) return

    Row(
        modifier = Modifier.padding(top = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and its 6dp spacer appear together and only for a non-blank icon, so no stray
        // gap is left when it is absent.
        data.icon
            ?.takeIf { it.isNotBlank() }
            ?.let {
                Text(text = it, fontSize = 18.sp)
                Spacer(modifier = Modifier.width(6.dp))
            }
        Text(
            text = data.title,
            color = parseColor(data.color, Color(0xFF1E293B)),
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun GaugeWidget(payload: String) {
    val data = remember(payload) { decodeJson<GaugePayload>(payload) } ?: return
    // Keyed by payload so that a new payload resets the flag to false and the count-up animation
    // replays.
    val start = remember(payload) { mutableStateOf(false) }
    val progress by animateFloatAsState(
        targetValue = if (start.value) 1f else 0f,
        animationSpec = tween(durationMillis = 500, easing = LinearEasing),
        label = "service-assistant-score"
    )
    // The effect runs after the first composition, so the first frame draws progress 0 and the
    // 500ms linear animation starts from there.
    LaunchedEffect(payload) { start.value = true }

    // Clamped so the gauge never overshoots its arc; for example, 130 becomes 100 and -5 becomes
    // 0.
    val score = data.score.coerceIn(0f, 100f)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFFAFBFD))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The gauge receives the animated value, so the arc, needle and number count up together;
        // with score 80 at 250ms, progress is 0.5 and the gauge shows 40.
        ScoreGauge(
            score = progress * score,
            label = data.label?.takeIf { it.isNotBlank() } ?: "综合评分",
            modifier = Modifier
                .fillMaxWidth()
                .height(205.dp)
        )

        if (data.buckets.isNotEmpty()) {
            Spacer(modifier = Modifier.height(4.dp))
            // The largest count, but never below 1, so GaugeBucketRow's division stays defined
            // even when every count is zero or negative.
            val maxCount = data.buckets.maxOfOrNull { it.count }?.coerceAtLeast(1) ?: 1
            data.buckets.forEachIndexed { index, bucket ->
                GaugeBucketRow(payload = bucket, maxCount = maxCount, index = index)
                Spacer(modifier = Modifier.height(5.dp))
            }
        }
    }
}

/**
 * Draws a 270° dial for a score expected in 0..100, from the outside in: zone arcs, rings, ticks,
 * the coloured track, the needle, and then text through the native canvas.
 */
@Composable
private fun ScoreGauge(score: Float, label: String, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val center = Offset(size.width / 2f, size.height * 0.55f)
        // The radius fits both dimensions; at 300×205 px, min(117, 92.25) gives 92.25.
        val radius = min(size.width * 0.39f, size.height * 0.45f)
        // Compose angles run clockwise from 3 o'clock, so the dial starts at lower-left (135°),
        // ends at lower-right (405°, which is 45°) and leaves a 90° gap at the bottom.
        val startAngle = 135f
        val sweepAngle = 270f
        val segmentCount = 72
        val segmentStroke = radius * 0.065f
        val trackRadius = radius - segmentStroke * 1.5f
        val trackRect = Offset(center.x - trackRadius, center.y - trackRadius)
        val trackSize = Size(trackRadius * 2f, trackRadius * 2f)
        val overlayRadius = radius + segmentStroke * 1.7f

        // Five outer arcs of 54° each are trimmed to 44° and shifted by 5°, leaving a 10° gap
        // between neighbouring zones.
        repeat(5) { index ->
            val zoneStart = startAngle + sweepAngle * index / 5f + 5f
            drawArc(
                color = Color(0xFFD5D9DF),
                startAngle = zoneStart,
                sweepAngle = sweepAngle / 5f - 10f,
                useCenter = false,
                topLeft = Offset(center.x - overlayRadius, center.y - overlayRadius),
                size = Size(overlayRadius * 2f, overlayRadius * 2f),
                style = Stroke(width = radius * 0.006f)
            )
        }

        drawArc(
            color = Color(0xFFD5D9DF),
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = Offset(center.x - (radius - segmentStroke * 4.2f), center.y - (radius - segmentStroke * 4.2f)),
            size = Size((radius - segmentStroke * 4.2f) * 2f, (radius - segmentStroke * 4.2f) * 2f),
            style = Stroke(width = radius * 0.006f)
        )

        // One tick every 20 points, at angle 135 + 2.7 × score; for example, 60 maps to 297°. Each
        // tick spans ±2.35 stroke widths across the track.
        listOf(0, 20, 40, 60, 80, 100).forEach { tickScore ->
            val tickAngle = Math.toRadians((startAngle + sweepAngle * tickScore / 100f).toDouble())
            val tickInner = radius - segmentStroke * 2.35f
            val tickOuter = radius + segmentStroke * 2.35f
            drawLine(
                color = Color(0xFFD5D9DF),
                start = Offset(
                    center.x + cos(tickAngle).toFloat() * tickInner,
                    center.y + sin(tickAngle).toFloat() * tickInner
                ),
                end = Offset(
                    center.x + cos(tickAngle).toFloat() * tickOuter,
                    center.y + sin(tickAngle).toFloat() * tickOuter
                ),
                strokeWidth = radius * 0.006f,
                cap = StrokeCap.Butt
            )
        }

        // The grey full-length track is drawn first so the coloured segments paint over it.
        drawArc(
            color = Color(0xFFE5E7EB),
            startAngle = startAngle,
            sweepAngle = sweepAngle,
            useCenter = false,
            topLeft = trackRect,
            size = trackSize,
            style = Stroke(width = segmentStroke, cap = StrokeCap.Butt)
        )

        val progressDegrees = sweepAngle * (score / 100f)
        // There are 72 segments of 3.75° each, and those starting at or beyond the progress angle
        // are skipped. Each is drawn 0.8° longer to overlap its neighbour, but is capped at
        // progressDegrees so the fill never passes the score. With score 50, progressDegrees is
        // 135, segments 0–35 are drawn, and segment 35 starts at 131.25° with a 3.75° sweep.
        repeat(segmentCount) { index ->
            val segmentStart = sweepAngle * index / segmentCount
            if (segmentStart >= progressDegrees) return@repeat
            val segmentSweep = (sweepAngle / segmentCount + 0.8f).coerceAtMost(progressDegrees - segmentStart)
            drawArc(
                color = gaugeColor(index.toFloat() / (segmentCount - 1)),
                startAngle = startAngle + segmentStart,
                sweepAngle = segmentSweep,
                useCenter = false,
                topLeft = trackRect,
                size = trackSize,
                style = Stroke(width = segmentStroke, cap = StrokeCap.Butt)
            )
        }

        // Uses the same score-to-angle mapping as the segments, so the needle points exactly at
        // the end of the fill.
        val needleAngle = Math.toRadians((startAngle + sweepAngle * (score / 100f)).toDouble())
        val direction = Offset(cos(needleAngle).toFloat(), sin(needleAngle).toFloat())
        // The direction rotated by 90°, used to give the needle's triangular head its width.
        val lateral = Offset(-direction.y, direction.x)
        // Distances from the centre are pivot 0.38r, back 0.46r, endCap 0.64r and tip 0.88r; the
        // inner 0.38r stays empty so the score text is not covered.
        val pivot = center + direction * (radius * 0.38f)
        val back = pivot + direction * (radius * 0.08f)
        val endCap = pivot + direction * (radius * 0.26f)
        val tip = center + direction * (radius * 0.88f)
        val width = radius * 0.11f
        drawLine(
            color = gaugeColor(score / 100f),
            start = endCap,
            end = tip,
            strokeWidth = radius * 0.012f,
            cap = StrokeCap.Round
        )
        // A triangle whose base sits at back ± width along lateral and whose apex is at endCap,
        // joined to the thin line running out to the tip.
        val needlePath = Path().apply {
            moveTo(back.x + lateral.x * width, back.y + lateral.y * width)
            lineTo(endCap.x, endCap.y)
            lineTo(back.x - lateral.x * width, back.y - lateral.y * width)
            close()
        }
        drawPath(needlePath, gaugeColor(score / 100f))

        // The text goes through android.graphics.Paint on the native canvas, and these paints are
        // rebuilt on every draw pass.
        val tickTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.rgb(100, 116, 139)
            textAlign = Paint.Align.CENTER
            textSize = radius * 0.095f
        }
        listOf(0, 20, 40, 60, 80, 100).forEach { tickScore ->
            val tickAngle = Math.toRadians((startAngle + sweepAngle * tickScore / 100f).toDouble())
            val textRadius = radius + segmentStroke * 1.75f
            drawContext.canvas.nativeCanvas.drawText(
                tickScore.toString(),
                center.x + cos(tickAngle).toFloat() * textRadius,
                center.y + sin(tickAngle).toFloat() * textRadius + tickTextPaint.textSize * 0.35f,
                tickTextPaint
            )
        }

        val scorePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.rgb(24, 24, 27)
            textAlign = Paint.Align.CENTER
            textSize = radius * 0.34f
            typeface = Typeface.DEFAULT_BOLD
        }
        val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.rgb(113, 113, 122)
            textAlign = Paint.Align.CENTER
            textSize = radius * 0.14f
        }
        drawContext.canvas.nativeCanvas.drawText(
            score.roundToInt().toString(),
            center.x,
            center.y - radius * 0.08f,
            scorePaint
        )
        drawContext.canvas.nativeCanvas.drawText(
            label,
            center.x,
            center.y + radius * 0.20f,
            labelPaint
        )
    }
}

@Composable
private fun GaugeBucketRow(payload: GaugeBucketPayload, maxCount: Int, index: Int) {
    val color = parseColor(payload.color, Color(0xFF94A3B8))
    // Keyed by payload and index so a changed bucket restarts its bar from empty.
    val start = remember(payload, index) { mutableStateOf(false) }
    val progress by animateFloatAsState(
        targetValue = if (start.value) 1f else 0f,
        animationSpec = tween(durationMillis = 500, easing = LinearOutSlowInEasing),
        label = "service-assistant-bucket-$index"
    )
    LaunchedEffect(payload, index) {
        // Staggers the bars by row: row 0 starts at once, and row 3 starts after 270ms.
        delay(index * 90L)
        start.value = true
    }

    // Any positive count gets at least 6% of the width so that small values stay visible; count 1
    // with maxCount 50 gives 0.02, which is raised to 0.06. Zero or negative counts leave the bar
    // empty.
    val targetRatio = if (payload.count > 0) {
        (payload.count.toFloat() / maxCount).coerceAtLeast(0.06f)
    } else {
        0f
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = payload.label,
            modifier = Modifier.width(66.dp),
            color = Color(0xFF64748B),
            fontSize = 12.sp
        )
        // The weight gives the bar whatever width remains after the 66dp label, the 9dp spacer and
        // the 20dp count.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(8.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(Color(0xFFEEF1F5))
        ) {
            // The fill fraction is progress × targetRatio, so each bar grows to its ratio under
            // LinearOutSlowInEasing.
            Box(
                modifier = Modifier
                    .fillMaxWidth(progress * targetRatio)
                    .height(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color)
            )
        }
        Spacer(modifier = Modifier.width(9.dp))
        Text(
            text = payload.count.toString(),
            modifier = Modifier.width(20.dp),
            color = color,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun ReportLinkWidget(payload: String, onClick: (ReportLinkPayload) -> Unit) {
    val data = remember(payload) { decodeJson<ReportLinkPayload>(payload) } ?: return
    // The chip responds to taps only when reportNo is non-blank; otherwise clicks are disabled and
    // the text is drawn grey.
    val linked = !data.reportNo.isNullOrBlank()
    // Remembered so that clickable receives the same lambda instance while data and onClick are
    // unchanged.
    val tap = remember(data, onClick) {
        { onClick(data) }
    }

    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0x143B82F6))
            .clickable(enabled = linked, onClick = tap)
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Text(
            text = "${data.label?.takeIf { it.isNotBlank() } ?: "查看报告"} →",
            color = if (linked) Color(0xFF1677D2) else Color(0xFF94A3B8),
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Reified T makes T::class.java available; any exception thrown during parsing becomes null, and a
 * new Gson instance is created on each call.
 */
private inline fun <reified T> decodeJson(json: String): T? =
    runCatching { Gson().fromJson(json, T::class.java) }.getOrNull()

/**
 * Any exception from android.graphics.Color.parseColor, for a missing or unrecognised string,
 * yields the caller's fallback.
 */
private fun parseColor(value: String?, fallback: Color): Color =
    runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrDefault(fallback)

/**
 * Linear interpolation between five colour stops, from red at 0 to green at 1.
 */
private fun gaugeColor(fraction: Float): Color {
    val stops = listOf(
        0f to Color(0xFFEF4444),
        0.28f to Color(0xFFF59E0B),
        0.55f to Color(0xFFFACC15),
        0.78f to Color(0xFF86CF4B),
        1f to Color(0xFF22C55E)
    )
    val value = fraction.coerceIn(0f, 1f)
    // upper is the first stop at or above the value, falling back to the last stop if none
    // matches. For 0.4, upper is the 0.55 stop and lower is the 0.28 stop, so local = 0.12 / 0.27
    // ≈ 0.44.
    val upper = stops.indexOfFirst { value <= it.first }.takeIf { it >= 0 } ?: stops.lastIndex
    // A value of 0 matches the first stop, which has no lower neighbour, so pure red is returned
    // directly.
    if (upper == 0) return stops.first().second
    val (startStop, startColor) = stops[upper - 1]
    val (endStop, endColor) = stops[upper]
    val local = ((value - startStop) / (endStop - startStop)).coerceIn(0f, 1f)
    // Each RGB channel is blended in Compose's 0–1 component space, and alpha is forced to fully
    // opaque.
    return Color(
        red = startColor.red + (endColor.red - startColor.red) * local,
        green = startColor.green + (endColor.green - startColor.green) * local,
        blue = startColor.blue + (endColor.blue - startColor.blue) * local,
        alpha = 1f
    )
}
