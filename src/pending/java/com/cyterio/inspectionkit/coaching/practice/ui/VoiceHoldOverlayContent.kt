/*
 * Draws the feedback shown during a voice hold, inside a BoxWithConstraints scope so that the pill
 * width can follow the available width. A centred column holds either a grey disc or a bubble with
 * the level meter and caption, followed by a hint line. Two release pills are then pinned to the
 * bottom corners. Every colour and text is chosen on each recomposition from the caller's flags
 * and zone. The only thing kept across recompositions is the remembered layer block for each pill.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.coaching.practice.session.Behavior
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** Layer transform of a release pill; the cancel pill leans left, the edit pill right. */
private fun zoneDrawBlock(isCancel: Boolean): GraphicsLayerScope.() -> Unit = {
    rotationZ = if (isCancel) -4f else 4f
}

/**
 * 录音反馈浮层内容：上方是音浪和识别文字（取消时换成灰色圆盘），下方是提示文字，
 * 底部左右两枚松手目标胶囊：取消（左）/ 编辑（右），当前所在的一枚高亮。
 */
@Composable
internal fun BoxWithConstraintsScope.VoiceHoldOverlayContent(
    pillsBottom: Dp,
    cancelling: Boolean,
    shown: HoldZone,
    editing: Boolean,
    level: Behavior<Float>,
    caption: String,
) {
    // The bottom padding of pillsBottom + 76.dp keeps the column clear of the raised pills. For
    // example, with pillsBottom = 24.dp the column ends 100.dp above the bottom edge. The group is
    // then centred in the remaining height.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = pillsBottom + 76.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
    ) {
        // When cancelling is true, the disc replaces the bubble whatever the shown zone is. The
        // hint text below still follows shown and editing.
        if (cancelling) {
            Box(
                Modifier
                    .size(64.dp)
                    .clip(CircleShape)
                    .background(Grey)
            )
        } else {
            // The 160 ms size animation smooths the bubble's growth as the caption appears or
            // lengthens. The fill switches to Dark only when the shown zone is Edit.
            Column(
                modifier = Modifier
                    .animateContentSize(tween(160))
                    .clip(RoundedCornerShape(24.dp))
                    .background(if (shown == HoldZone.Edit) Dark else PrilevioAiColors.primary)
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                LevelMeter(level, Color.White.copy(alpha = 0.85f))
                // With an empty caption the bubble holds only the meter, so no blank line or extra
                // spacing appears.
                if (caption.isNotEmpty()) {
                    Text(
                        caption,
                        color = PrilevioAiColors.primaryForeground,
                        fontSize = 18.sp,
                        lineHeight = 27.sp,
                    )
                }
            }
        }
        // While editing, the fixed "识别中…" text takes the place of the zone label.
        Text(
            if (editing) "识别中…" else holdZoneLabel(shown),
            color = Color.White.copy(alpha = 0.7f),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
    }
    // The fixed two-item list yields exactly one pill per zone. The pills are direct children of
    // the scope, so align and maxWidth apply to them.
    listOf(HoldZone.Cancel, HoldZone.Edit).forEach { zone ->
        val active = shown == zone
        val isCancel = zone == HoldZone.Cancel
        // Each pill is 48% of maxWidth and is pushed 16.dp past its side edge, then lifted by
        // pillsBottom. For example, with maxWidth = 360.dp a pill is 172.8.dp wide. The layer
        // block is remembered per side, so each pill keeps the same lambda across recompositions.
        Box(
            modifier = Modifier
                .align(if (isCancel) Alignment.BottomStart else Alignment.BottomEnd)
                .offset(x = if (isCancel) (-16).dp else 16.dp, y = -pillsBottom)
                .width(maxWidth * 0.48f)
                .height(64.dp)
                .graphicsLayer(remember(isCancel) { zoneDrawBlock(isCancel) })
                .clip(RoundedCornerShape(32.dp))
                .background(if (active) Light else Dark),
            contentAlignment = Alignment.Center,
        ) {
            // The active pill pairs the Light fill with foreground text. An inactive pill pairs
            // Dark with primaryForeground.
            Text(
                if (isCancel) "取消" else "编辑",
                color = if (active) PrilevioAiColors.foreground else PrilevioAiColors.primaryForeground,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
