/*
 * Shared visual building blocks for the ApDM screens: cards, status pills, tags, icon tiles,
 * section titles, a segmented control, a licence-plate badge, a fact footer, loading skeletons,
 * and empty, retry and note states. Every colour comes from PrilevioAiColors, and most tinted
 * backgrounds are that colour passed through tint at a small fraction. Clickable pieces go through
 * apdmPressable, which gives press feedback by lowering alpha instead of a ripple. The 1dp divider
 * modifiers are shared by the fact footer and the skeleton footer so both look the same.
 */
package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.domain.ApdmTone
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignStatusLabels
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.campaignStatusColor
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

// ── ApdmSurface.kt ── ApDM 各屏共用的表面原语：卡片、标签、分段控件、骨架屏与反馈组件。

// 卡片 / 选中分段的阴影基色。
private val ShadowColor = Color(0xFF0F172A)

// 骨架屏各行的占位条宽度比例（不等长）。
private val SkeletonLineSets = listOf(
    listOf(0.58f, 0.82f),
    listOf(0.74f),
    listOf(0.46f, 0.68f),
    listOf(0.64f),
)

// ── 语义色 ──

internal fun ApdmTone.color(): Color = when (this) {
    // The when has no else branch, so a new ApdmTone value must get a colour here before this
    // compiles.
    ApdmTone.Muted -> PrilevioAiColors.mutedForeground
    ApdmTone.Primary -> PrilevioAiColors.primary
    ApdmTone.Green -> PrilevioAiColors.green
    ApdmTone.Violet -> PrilevioAiColors.violet
    ApdmTone.Amber -> PrilevioAiColors.amber
    ApdmTone.Destructive -> PrilevioAiColors.destructive
}

// ── 1dp 分隔线（bottom / top） ──

internal fun Modifier.bottomBorder(color: Color = PrilevioAiColors.border): Modifier =
    drawBehind {
        // The line sits 0.5px above the bottom edge. At density 1 the 1px stroke then covers
        // exactly the last pixel row. At higher densities the wider stroke spreads evenly on both
        // sides of that line.
        drawLine(
            color = color,
            start = Offset(0f, size.height - 0.5f),
            end = Offset(size.width, size.height - 0.5f),
            strokeWidth = 1.dp.toPx(),
        )
    }

internal fun Modifier.topBorder(color: Color = PrilevioAiColors.border): Modifier =
    drawBehind {
        // This mirrors bottomBorder: the line sits 0.5px below the top edge with a 1dp stroke.
        drawLine(
            color = color,
            start = Offset(0f, 0.5f),
            end = Offset(size.width, 0.5f),
            strokeWidth = 1.dp.toPx(),
        )
    }

// ── pressable：按压时降低 alpha 的可点修饰；onClick 为空时原样返回 ──

@Composable
internal fun Modifier.apdmPressable(
    onClick: (() -> Unit)?,
    pressedAlpha: Float = 0.85f,
    label: String? = null,
    enabled: Boolean = true,
): Modifier {
    // With no handler the modifier gets no click semantics, no alpha change and no
    // contentDescription, so the label is dropped too.
    if (onClick == null) return this
    // A dedicated source is needed because the pressed state is read from it. The default
    // clickable source would not be observable here.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Alpha comes first, so it fades everything the caller chains after this modifier. indication
    // = null removes the ripple, which leaves the alpha dip as the only press feedback. Passing
    // enabled = false keeps the semantics but ignores taps.
    return this
        .alpha(if (pressed) pressedAlpha else 1f)
        .clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            role = Role.Button,
            onClick = onClick,
        )
        .then(if (label != null) Modifier.semantics { contentDescription = label } else Modifier)
}

// ── 原语组件 ──

// 卡片容器：14dp 圆角、轻阴影与 1dp 描边；onClick 非空时可点，label 作为无障碍描述。
@Composable
internal fun ApdmCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    label: String? = null,
    background: Color = PrilevioAiColors.card,
    borderColor: Color = PrilevioAiColors.border,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape object is shared by shadow, clip and border so all three follow the same 14dp
    // corners.
    val shape = RoundedCornerShape(14.dp)
    // Order matters here. Pressable is outermost, so the press alpha also fades the shadow. Shadow
    // comes before clip so the clip does not cut the shadow off. The card colour is painted under
    // `background`, so a translucent background still sits on an opaque card.
    Column(
        modifier
            .apdmPressable(onClick, label = label)
            .shadow(
                elevation = 2.dp,
                shape = shape,
                ambientColor = ShadowColor.tint(0.06f),
                spotColor = ShadowColor.tint(0.06f),
            )
            .clip(shape)
            .background(PrilevioAiColors.card)
            .background(background)
            .border(1.dp, borderColor, shape),
    ) {
        content()
    }
}

// 状态药丸：圆点 + 状态文案，色调随 status 走（ApdmCampaignStatusLabels /
// campaignStatusColor）。
@Composable
internal fun ApdmStatusPill(status: String) {
    // The same colour drives the dot, the text and the 12% tinted pill background.
    val color = campaignStatusColor(status)
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(color.tint(0.12f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A 6dp round dot in full status colour, in front of the label.
        Box(
            Modifier
                .size(6.dp)
                .clip(CircleShape)
                .background(color),
        )
        // A status missing from ApdmCampaignStatusLabels is shown as its raw string.
        Text(
            ApdmCampaignStatusLabels[status] ?: status,
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

// 胶囊标签。
@Composable
internal fun ApdmTag(text: String, color: Color, round: Boolean = false) {
    // round = true gives 10dp corners and 2dp vertical padding. The default gives 8dp corners and
    // 4dp padding, so a round tag is shorter. maxLines = 1 keeps tags single-line.
    Box(
        Modifier
            .clip(RoundedCornerShape(if (round) 10.dp else 8.dp))
            .background(color.tint(0.10f))
            .padding(horizontal = 8.dp, vertical = if (round) 2.dp else 4.dp),
    ) {
        Text(
            text,
            color = color,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
        )
    }
}

// 图标色块（圆角底 + 中心图标）。
@Composable
internal fun ApdmIconTile(icon: ImageVector, color: Color, size: Dp = 32.dp) {
    // The tile is square with fixed 10dp corners whatever its size, so small tiles look rounder.
    Box(
        Modifier
            .size(size)
            .clip(RoundedCornerShape(10.dp))
            .background(color.tint(0.12f)),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is half the tile size: 16dp in the default 32dp tile. It is decorative, so it
        // has no contentDescription.
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(size / 2),
            tint = color,
        )
    }
}

@Composable
internal fun ApdmSectionTitle(title: String, note: String? = null) {
    // SpaceBetween pushes the note to the far right. With a null note the title simply sits alone
    // at the start.
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        if (note != null) {
            Text(note, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
        }
    }
}

// 分段控件：选中项白底带轻阴影。
@Composable
internal fun <T> ApdmSegmented(
    options: List<Pair<T, String>>,
    value: T,
    onChange: (T) -> Unit,
) {
    // The 3dp padding shows the muted track as a frame around the segments. The active segment's
    // card-coloured box stands out against it.
    Row(
        Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(PrilevioAiColors.muted)
            .padding(3.dp),
    ) {
        // Each option is a (value, label) pair. A segment is active when its value equals `value`
        // by ==, so two options with equal values would both show as selected.
        options.forEach { (optValue, label) ->
            val active = optValue == value
            // Only the active segment gets a shadow. It is added before the clip so it stays
            // visible outside the 8dp rounded box.
            val shadow = if (active) {
                Modifier.shadow(
                    elevation = 1.dp,
                    shape = RoundedCornerShape(8.dp),
                    ambientColor = ShadowColor.tint(0.08f),
                    spotColor = ShadowColor.tint(0.08f),
                )
            } else {
                Modifier
            }
            // Unlike apdmPressable, this clickable keeps the default indication. Tapping the
            // segment that is already active still calls onChange with the same value.
            Box(
                modifier = shadow
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (active) PrilevioAiColors.card else Color.Transparent)
                    .clickable(role = Role.Button) { onChange(optValue) }
                    .semantics(mergeDescendants = false) {
                        // 选中态的无障碍语义。
                        selected = active
                    }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
                Text(
                    label,
                    color = if (active) PrilevioAiColors.foreground else PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                )
            }
        }
    }
}

// 车牌样式徽标：汉字首字（省简称）放在主色底白字块中，其余号码粗体，主色细边。
@Composable
internal fun ApdmPlate(plate: String, modifier: Modifier = Modifier) {
    // The first character becomes the prefix block only if its code lies in the CJK Unified
    // Ideographs range 0x4E00..0x9FFF. For "京A12345" the block shows 京 and the text shows
    // "A12345". For "A12345", or an empty string, prefix is null and the whole string is drawn as
    // one text.
    val prefix = plate.firstOrNull()?.takeIf { it.code in 0x4E00..0x9FFF }
    Row(
        modifier
            .border(1.dp, PrilevioAiColors.primary.tint(0.6f), RoundedCornerShape(6.dp))
            .background(PrilevioAiColors.card, RoundedCornerShape(6.dp))
            .padding(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This block is skipped when there is no CJK first character, so only the bordered number
        // text remains.
        if (prefix != null) {
            Box(
                Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(PrilevioAiColors.primary)
                    .padding(horizontal = 6.dp, vertical = 3.dp),
            ) {
                Text(
                    prefix.toString(),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // drop(1) removes exactly the one character already shown in the prefix block.
        Text(
            if (prefix != null) plate.drop(1) else plate,
            modifier = Modifier.padding(horizontal = 6.dp),
            color = PrilevioAiColors.foreground,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.5.sp,
        )
    }
}

// 卡片底部事实行：一排「图标 + 文字」，顶部一条分隔线。
// tone=Link 用主色加粗；非空 onClick 走 pressable。
@Composable
internal fun ApdmFactFooter(facts: List<ApdmFact>, modifier: Modifier = Modifier) {
    // An empty list renders nothing, including no divider line.
    if (facts.isEmpty()) return
    // 窄宽时自然换行。
    FlowRow(
        modifier
            .fillMaxWidth()
            .padding(top = 10.dp)
            .topBorder()
            .padding(top = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // FlowRow wraps facts onto new lines with 4dp between rows, and keeps 12dp between facts
        // on the same line.
        for (fact in facts) {
            // Link is the only tone drawn bold (Medium weight). Strong uses the foreground colour
            // at 0.8 tint.
            val color = when (fact.tone) {
                ApdmFactTone.Link -> PrilevioAiColors.primary
                ApdmFactTone.Strong -> PrilevioAiColors.foreground.tint(0.8f)
                ApdmFactTone.Muted -> PrilevioAiColors.mutedForeground
            }
            // A fact with a null onClick passes through apdmPressable unchanged, so it stays
            // plain, non-clickable text.
            Row(
                Modifier.apdmPressable(fact.onClick, pressedAlpha = 0.7f),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(fact.icon, contentDescription = null, modifier = Modifier.size(12.dp), tint = color)
                Text(
                    fact.text,
                    color = color,
                    fontSize = 11.sp,
                    fontWeight = if (fact.tone == ApdmFactTone.Link) FontWeight.Medium else FontWeight.Normal,
                )
            }
        }
    }
}

// ── 加载 / 反馈原语 ──

@Composable
private fun SkeletonBar(widthFraction: Float, height: Dp, modifier: Modifier = Modifier) {
    // The width fraction is taken of the parent's width after its padding. For example, 0.58f
    // spans 58% of the card's inner width.
    Box(
        modifier
            .fillMaxWidth(widthFraction)
            .height(height)
            .clip(RoundedCornerShape(6.dp))
            .background(PrilevioAiColors.skeleton),
    )
}

@Composable
private fun ApdmRowSkeleton(lineFractions: List<Float>) {
    // 骨架卡片：头部两块、若干不等长占位行、底部事实行占位，整体透明度往复呼吸。
    val transition = rememberInfiniteTransition(label = "skel")
    // Alpha moves linearly from 1 to 0.55 over 800ms, then back, so one full pulse takes 1.6s.
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.55f,
        animationSpec = infiniteRepeatable(
            animation = tween(800, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "skelAlpha",
    )
    // Alpha is applied before the border and background, so the whole card pulses, outline
    // included.
    Column(
        Modifier
            .fillMaxWidth()
            .alpha(alpha)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(14.dp))
            .background(PrilevioAiColors.card, RoundedCornerShape(14.dp))
            .padding(14.dp),
    ) {
        // These are fixed-size placeholders at the two header corners: 96×26dp on the left and
        // 48×18dp on the right.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                Modifier
                    .width(96.dp)
                    .height(26.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(PrilevioAiColors.skeleton),
            )
            Box(
                Modifier
                    .width(48.dp)
                    .height(18.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(PrilevioAiColors.skeleton),
            )
        }
        // Each fraction adds one 12dp bar with 10dp above it. The list sizes in SkeletonLineSets
        // (2, 1, 2, 1) give the cards different heights.
        for (fraction in lineFractions) {
            SkeletonBar(fraction, 12.dp, Modifier.padding(top = 10.dp))
        }
        // This mirrors ApdmFactFooter's padding, topBorder, padding chain, with 12dp instead of
        // 10dp above the divider. Three fixed-width bars stand in for facts.
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .topBorder()
                .padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Box(Modifier.width(72.dp).height(11.dp).clip(RoundedCornerShape(6.dp)).background(PrilevioAiColors.skeleton))
            Box(Modifier.width(52.dp).height(11.dp).clip(RoundedCornerShape(6.dp)).background(PrilevioAiColors.skeleton))
            Box(Modifier.width(84.dp).height(11.dp).clip(RoundedCornerShape(6.dp)).background(PrilevioAiColors.skeleton))
        }
    }
}

@Composable
internal fun ApdmListSkeleton(modifier: Modifier = Modifier) {
    Column(
        modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // One skeleton card is drawn per entry of SkeletonLineSets, so four cards in total.
        repeat(SkeletonLineSets.size) { index -> ApdmRowSkeleton(SkeletonLineSets[index]) }
    }
}

// 空态：圆底图标 + 居中文案；onRetry 非空时附带重试按钮。
@Composable
internal fun ApdmEmptyList(
    icon: ImageVector,
    text: String,
    onRetry: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // The height is fixed at 240dp. spacedBy with CenterVertically centres the icon, text and
    // optional button as a group and keeps 12dp between them.
    Column(
        modifier
            .fillMaxWidth()
            .height(240.dp)
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier
                .size(56.dp)
                .clip(CircleShape)
                .background(PrilevioAiColors.muted),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier.size(26.dp),
                tint = PrilevioAiColors.mutedForeground,
            )
        }
        Text(
            text,
            color = PrilevioAiColors.mutedForeground,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        // The retry button appears only when a handler is given. Otherwise the view is purely
        // informational.
        if (onRetry != null) {
            Box(
                Modifier
                    .apdmPressable(onRetry, pressedAlpha = 0.7f)
                    .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(10.dp))
                    .background(PrilevioAiColors.card, RoundedCornerShape(10.dp))
                    .padding(horizontal = 16.dp, vertical = 7.dp),
            ) {
                Text(
                    "重试",
                    color = PrilevioAiColors.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

// 列表加载中的居中小号 spinner。
@Composable
internal fun ApdmSpinner(modifier: Modifier = Modifier) {
    // fillMaxWidth together with center alignment puts the 20dp indicator in the middle of the
    // row.
    Box(modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = PrilevioAiColors.primary,
            strokeWidth = 2.dp,
        )
    }
}

// 错误态重试条：刷新图标 + 文案，点击重试，按压淡出。
@Composable
internal fun ApdmRetry(onRetry: () -> Unit) {
    // The whole row, icon and text, is one click target. It fades to 0.6 alpha while pressed.
    Row(
        Modifier
            .apdmPressable(onRetry, pressedAlpha = 0.6f),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            PrilevioAiIcons.refreshCw,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = PrilevioAiColors.mutedForeground,
        )
        Text(
            "暂时无法加载，点击重试",
            color = PrilevioAiColors.mutedForeground,
            fontSize = 13.sp,
        )
    }
}

// 短文案 note；centered 时全宽居中并加上下留白。
@Composable
internal fun ApdmNote(text: String, centered: Boolean = false) {
    // When not centred, textAlign is null, so the Text falls back to its default alignment and
    // takes no extra width or padding.
    Text(
        text,
        modifier = if (centered) Modifier.fillMaxWidth().padding(vertical = 16.dp) else Modifier,
        color = PrilevioAiColors.mutedForeground,
        fontSize = 13.sp,
        textAlign = if (centered) TextAlign.Center else null,
    )
}

/**
 * Preview only. It shows a card with a status pill, a segmented control and the retry row on the
 * app background.
 */
@Preview
@Composable
private fun ApdmSurfacePreview() {
    Column(
        Modifier.background(PrilevioAiColors.background).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        ApdmCard(modifier = Modifier.fillMaxWidth()) {
            ApdmStatusPill("running")
            Text("原厂质量故障停车检查指令", color = PrilevioAiColors.foreground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        // "30d" matches the second option, so that segment renders as selected. onChange does
        // nothing, so tapping a segment in the preview does not move the selection.
        ApdmSegmented(
            options = listOf(
                "7d" to "近7天",
                "30d" to "近30天",
                "all" to "全部",
            ),
            value = "30d",
            onChange = {},
        )
        ApdmRetry(onRetry = {})
    }
}
