/*
 * Jetpack Compose building blocks for grouped settings screens, sharing one colour palette.
 * ErpSection draws an optional caption, a white rounded card and an optional footer, with the card
 * holding the caller's content, such as a stack of ErpSettingRow items. ErpStatusLabel shows a
 * coloured dot with text. ErpSegments is a stateless segmented control: the caller keeps
 * selectedIndex and must feed the new value back after onSelected, or the highlight will not move.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared ARGB colours. The components below use erpTextPrimary, erpTextMuted and erpDanger
 * directly, while callers can pass the others, for example to ErpStatusLabel.
 */
val erpPageBackground = Color(0xFFF7F7F7)
val erpTextPrimary = Color(0xFF333333)
val erpTextSecondary = Color(0xFF667085)
val erpTextMuted = Color(0xFF9498A2)
val erpSuccess = Color(0xFF00AA55)
val erpDanger = Color(0xFFE0463D)
val erpWarn = Color(0xFFFF8A00)

@Composable
fun ErpSection(
    title: String? = null,
    footer: String? = null,
    content: @Composable () -> Unit,
) {
    // The 15dp padding applies on every side, so stacked sections sit 30dp apart.
    Column(modifier = Modifier.padding(15.dp)) {
        if (title != null) {
            Text(
                text = title,
                modifier = Modifier.padding(start = 15.dp, bottom = 5.dp),
                color = Color(0xFF999999),
                fontSize = 14.sp,
                lineHeight = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        // The clip comes before the background, so the white fill and any child content, including
        // row click ripples, stay inside the rounded corners.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White),
        ) {
            content()
        }
        if (footer != null) {
            Text(
                text = footer,
                modifier = Modifier.padding(start = 15.dp, top = 8.dp, end = 5.dp),
                color = erpTextMuted,
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
    }
}

@Composable
fun ErpSettingRow(
    title: String,
    trailing: (@Composable RowScope.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    danger: Boolean = false,
    centered: Boolean = false,
    showArrow: Boolean = false,
    showDivider: Boolean = true,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .height(54.dp)
                .padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With weight(1f), the title takes all leftover width, which pushes the trailing
            // content and the arrow to the right edge. When centered is set, the 8dp start inset
            // is dropped so the text centres across that whole width.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = if (centered) 0.dp else 8.dp),
                color = if (danger) erpDanger else erpTextPrimary,
                fontSize = 18.sp,
                lineHeight = 22.sp,
                textAlign = if (centered) TextAlign.Center else TextAlign.Start,
            )
            // Runs in this RowScope, so trailing can use weight or align.
            trailing?.invoke(this)
            if (showArrow) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = Color(0xFFCED1D9),
                    modifier = Modifier.size(24.dp),
                )
            }
        }
        // The divider is on by default, so callers usually pass showDivider = false for the last
        // row of a section to avoid a line against the card edge.
        if (showDivider) {
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Color(0xFFEEEEEE),
            )
        }
    }
}

@Composable
fun ErpStatusLabel(label: String, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The end padding sits outside the clip and background, so the 6dp gap stays uncoloured.
        // RoundedCornerShape(50) means 50 percent, which turns the 7dp square into a circle.
        Box(
            modifier = Modifier
                .padding(end = 6.dp)
                .clip(RoundedCornerShape(50))
                .background(color)
                .size(7.dp),
        )
        Text(
            text = label,
            color = color,
            fontSize = 16.sp,
            lineHeight = 20.sp,
        )
    }
}

@Composable
fun ErpSegments(
    labels: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
) {
    val feedback = LocalHapticFeedback.current
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .height(38.dp)
            .background(Color(0xFFE8E8E8)),
    ) {
        // The 4dp covers the 2dp inset on each side. For example, with maxWidth 304dp and three
        // labels, itemWidth is 100dp.
        val itemWidth = (maxWidth - 4.dp) / labels.size
        // Sliding highlight that moves under the selected segment
        val indicatorOffset by animateDpAsState(
            targetValue = 2.dp + itemWidth * selectedIndex,
            animationSpec = tween(150),
            label = "erpSegmentSlider",
        )
        // The highlight is drawn before the Row, so it sits behind the labels. A height of 34dp at
        // y offset 2 leaves a 2dp margin above and below inside the 38dp track.
        Box(
            modifier = Modifier
                .offset(x = indicatorOffset, y = 2.dp)
                .width(itemWidth)
                .height(34.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White),
        )
        Row(modifier = Modifier.fillMaxSize()) {
            labels.forEachIndexed { index, label ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize()
                        .clickable {
                            // Tapping the segment that is already selected does nothing, so it
                            // gives no haptic pulse and does not call onSelected again.
                            if (index != selectedIndex) {
                                feedback.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                                onSelected(index)
                            }
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // maxLines = 1 keeps long labels from wrapping beyond the fixed 38dp track
                    // height.
                    Text(
                        text = label,
                        color = Color(0xFF4A4A4A),
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}
