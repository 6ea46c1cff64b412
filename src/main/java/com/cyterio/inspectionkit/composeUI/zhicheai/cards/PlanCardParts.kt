/*
 * Builds plan-card pieces: a titled section with an optional tappable header action, a label/value
 * row, and a preview of one outbound message chosen by its kind string. OutboundMessage draws a
 * text bubble, a poster row, a plain video label, or a title card for mini programs and links. For
 * images it delegates to PosterThumb, which holds the thumbnail's aspect ratio as remembered
 * state.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.cyterio.inspectionkit.activity.ShowImageActivity
import com.cyterio.inspectionkit.apdm.data.RpaOutboundMessageDto
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** 方案卡用的分区 + 行 + 出站消息气泡（文本/图片/视频/小程序/链接）。 */

private const val PosterAspect = 0.75f

/**
 * The header row puts the title at the start and the optional action at the end; the caller's
 * content goes below, 8dp apart.
 */
@Composable
fun PlanSection(
    title: String,
    action: Pair<String, () -> Unit>? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text(title, color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            // The pair's first value is both the visible label and the press label, and its second
            // value is the click handler; a null action draws only the title.
            if (action != null) {
                Text(
                    action.first,
                    modifier = Modifier.apdmPressable(action.second, label = action.first),
                    color = PrilevioAiColors.primary, fontSize = 12.sp, fontWeight = FontWeight.Medium,
                )
            }
        }
        content()
    }
}

/**
 * Label and value sit at opposite ends of a full-width row, with the value in medium weight.
 */
@Composable
fun PlanRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(label, color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        Text(value, color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
fun OutboundMessage(message: RpaOutboundMessageDto, poster: Boolean) {
    // Any kind outside the listed strings matches no branch and draws nothing, and the match is
    // case-sensitive.
    when (message.kind) {
        "text" -> Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // With fill = false the bubble wraps short text but can grow to at most 0.88 of the
            // row; in a 300dp row that is 264dp.
            Box(
                modifier = Modifier
                    .weight(0.88f, fill = false)
                    .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 12.dp, bottomStart = 12.dp, bottomEnd = 12.dp))
                    .background(PrilevioAiColors.accent)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                Text(
                    message.text.orEmpty(),
                    color = PrilevioAiColors.accentForeground,
                    fontSize = 12.sp,
                    lineHeight = 19.sp,
                )
            }
            // Reserves the other 0.12 of the row so long text wraps before reaching the far edge.
            Spacer(Modifier.weight(0.12f))
        }
        "image" -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(PrilevioAiColors.card)
                .padding(8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null url becomes an empty string, so the thumbnail still takes its placeholder
            // size.
            PosterThumb(message.url.orEmpty())
            // The poster flag only changes this caption; the thumbnail is the same either way.
            Text(
                if (poster) "每位客户收到的海报都带有自己的核销二维码。" else "图片",
                modifier = Modifier.weight(1f),
                color = PrilevioAiColors.mutedForeground,
                fontSize = 12.sp,
            )
        }
        "video" -> Text("视频", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        "miniprogram", "link" -> Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(PrilevioAiColors.card)
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(message.title.orEmpty(), color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Medium)
            // A link shows its desc or falls back to a fixed label, while a mini program always
            // shows its fixed label.
            Text(
                if (message.kind == "link") message.desc ?: "链接" else "小程序",
                color = PrilevioAiColors.mutedForeground, fontSize = 11.sp,
            )
        }
    }
}

/** 海报缩略图：按 3:4 给出占位（muted 底），图片加载后改用真实宽高比，点击全屏查看。 */
@Composable
private fun PosterThumb(url: String) {
    val context = LocalContext.current
    // Keyed on url, so a new url starts again from the placeholder ratio instead of keeping the
    // old image's ratio.
    var aspect by remember(url) { mutableFloatStateOf(PosterAspect) }
    val h = 112.dp
    AsyncImage(
        model = url,
        contentDescription = "查看大图",
        onSuccess = { state ->
            val s = state.painter.intrinsicSize
            if (s.width > 0f && s.height > 0f) aspect = s.width / s.height
        },
        modifier = Modifier
            .width(h * aspect)
            .height(h)
            .clip(RoundedCornerShape(8.dp))
            .background(PrilevioAiColors.muted)
            .apdmPressable({ ShowImageActivity.startActivity(context, url) }, label = "查看大图"),
        contentScale = ContentScale.Crop,
    )
}
