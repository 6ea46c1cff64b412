/*
 * Compose building blocks for BI dashboard cards: a rounded, bordered, shadowed surface, small
 * tag, chip and palette-swatch widgets, a card frame and the body that draws one card state.
 * CardFrame stacks a header, the body and an optional footer inside BiSurfaceCard. When no height
 * is given, it records each part's measured height in one state object, passes that to
 * biCardFitHeight and reports the total through onFitHeight. CardBody picks between a scrolling
 * table with a copy button and a chart column from the scroll flag, card kind and view mode. Most
 * sizes go through the rpx scale returned by rememberBiRpx.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.kBiPaletteColors
import kotlin.math.ceil
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import com.cyterio.inspectionkit.bi.domain.BiCardQuery
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.isBiCardQueryLimited
import com.cyterio.inspectionkit.bi.domain.chart.BiCardKind
import com.cyterio.inspectionkit.bi.domain.chart.BiViewMode
import com.cyterio.inspectionkit.bi.domain.chart.biTableOfViz
import androidx.compose.foundation.layout.heightIn

private const val kCardPadding = 14
private const val kNarrowCardPx = 260
/**
 * A function rather than a shape value, because the corner radius depends on the rpx scale of the
 * composition that calls it.
 */
private val kSurfaceShape: (BiRpx) -> RoundedCornerShape = { rpx -> RoundedCornerShape(rpx.dp(14)) }

// ============================================================
// MARK: - 1. BiSurfaceCard
// ============================================================

/**
 * 通用卡片容器
 *
 * - 裁剪为 kSurfaceShape 圆角
 * - 背景 BiZc.card + 描边(BiZc.border, 1dp)
 * - 阴影 2dp
 *
 * @param onClick 点击回调（可选）
 */
@Composable
fun BiSurfaceCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val rpx = rememberBiRpx()
    val shape = kSurfaceShape(rpx)
    val shadowColor = Color(0x0F0F172A)
    val cardShadow = shadowColor
    // Shadow comes before clip so the shadow is drawn outside the clipped outline. Clip precedes
    // background and border so both follow the rounded corners. Clickable comes last, so the whole
    // clipped card is the touch target, and it is only added when onClick is non-null, so cards
    // without a handler get no ripple.
    val container = modifier
        .shadow(elevation = 2.dp, shape = shape, ambientColor = cardShadow, spotColor = cardShadow)
        .clip(shape)
        .background(BiZc.card)
        .border(width = 1.dp, color = BiZc.border, shape = shape)
        .let { if (onClick != null) it.clickable(onClick = onClick) else it }
    // Content is placed top-start in a Column, so callers get ColumnScope and can use weight
    // inside the card, as CardFrame does for its body.
    Column(modifier = container, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        content()
    }
}

// ============================================================
// MARK: - 3. BiTag
// ============================================================

/**
 * 轻量标签胶囊
 *
 * - 背景: tint × 0.1，圆角 10
 * - 前景: tint
 * - padding: horizontal 8, vertical 2
 * - font 11pt medium，单行
 * - icon 可选 spacing 4
 */
@Composable
fun BiTag(
    text: String,
    color: Color,
    icon: BiIcon? = null
) {
    val rpx = rememberBiRpx()
    // Padding follows background, so the tinted fill extends under the 8×2 inner spacing.
    val modifier = Modifier
        .clip(RoundedCornerShape(rpx.dp(10)))
        .background(color.tint(0.1f)) // 10% 透明度背景
        .padding(horizontal = rpx.dp(8), vertical = rpx.dp(2))
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(4)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon, the Row holds only the text, so the 4-unit spacing never appears.
        if (icon != null) {
            BiIconView(icon, 11.dp, color)
        }
        Text(
            text = text,
            color = color,
            fontSize = rpx.sp(11), // font 11pt
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}

/** 筛选 Chip */
@Composable
fun BiChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    disabled: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val c = BiZc
    val rpx = rememberBiRpx()
    // The 0.45 alpha is applied first and dims the whole chip, including its icon, text and
    // trailing slot.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
        modifier = Modifier
            .alpha(if (disabled) 0.45f else 1f)
            .clip(RoundedCornerShape(rpx.dp(16)))
            .background(if (selected) c.primary.tint(0.08f) else c.card)
            .border(1.dp, if (selected) c.primary else c.border, RoundedCornerShape(rpx.dp(16)))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = rpx.dp(10), vertical = rpx.dp(6)),
    ) {
        if (icon != null) {
            Icon(
                icon, null,
                Modifier.size(rpx.dp(13)),
                tint = if (selected) c.primary else c.mutedForeground,
            )
        }
        Text(
            label,
            color = if (selected) c.primary else c.foreground,
            fontSize = rpx.sp(12), fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
        // The trailing slot sits after the label inside the same spaced row, so it inherits the
        // 6-unit gap.
        trailing?.invoke()
    }
}

/** 配色方案预览 */
@Composable
fun BiPaletteSwatch(palette: BiPalette, size: Float = 10f) {
    val rpx = rememberBiRpx()
    Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(3)), verticalAlignment = Alignment.Top) {
        // Map.getValue throws if the palette has no entry in kBiPaletteColors. Each color becomes
        // a dot whose corner radius is half its size, so the default size of 10 gives a radius of
        // 5, which is a full circle.
        kBiPaletteColors.getValue(palette).forEach { color ->
            Box(
                Modifier
                    .size(rpx.dp(size))
                    .clip(RoundedCornerShape(rpx.dp(size / 2))).background(biColor(color.hex),
                    ),
            )
        }
    }
}

/**
 * 估算“卡片适中高度”——全 dp 计算。
 * 返回 null = 未就绪/未知。
 */
internal fun biCardFitHeight(
    parts: BiCardFitParts, bodyBottom: Float, hasFooter: Boolean,
): Int? {
    // Header or content at zero or less means that part has not reported a positive height yet, so
    // no estimate is made.
    if (parts.header <= 0f || parts.content <= 0f) return null
    val footer = if (hasFooter) parts.footer else 0f
    // The result is the sum of the parts, the padding below the body, the footer when present and
    // 2 more, rounded up. For example, header 40.3, content 120.2, bodyBottom 14 and no footer
    // give ceil(176.5) = 177.
    return ceil(parts.header + parts.content + bodyBottom + footer + 2f).toInt()
}

// Lays out a card's header, body and optional footer; without a fixed height it measures
// the parts and reports the height the card fits into.
@Composable
fun CardFrame(
    icon: BiIcon,
    title: String,
    titleHidden: Boolean,
    titleCentered: Boolean,
    subtitle: String?,
    badge: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    height: Dp?,
    compact: Boolean,
    onTitlePress: (() -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    /** 自适应高度时回报算得的高度 */
    onFitHeight: ((Int) -> Unit)? = null,
    body: @Composable () -> Unit,
) {
    // A given height means a fixed-size card; the fits flag below is simply its negation.
    val hasMin = height != null
    val rpx = rememberBiRpx()
    val density = androidx.compose.ui.platform.LocalDensity.current
    // 各部分（头/体/脚）实测高度，由 part 修饰符在尺寸变化时写入
    var parts by remember { mutableStateOf(BiCardFitParts()) }
    // Builds a modifier that writes one field of parts whenever that element's pixel height
    // changes, converted to dp through the current density. The factory is remembered per density,
    // so the conversion stays consistent.
    val part = remember(density) {
        { set: BiCardFitParts.(Float) -> BiCardFitParts ->
            Modifier.onSizeChanged { s -> parts = parts.set(with(density) { s.height.toDp().value }) }
        }
    }
    val hasFooter = footer != null
    // The same value is used as the body's bottom padding and added in the fit estimate, because
    // the measured content box sits inside that padding and excludes it.
    val bodyBottom = if (hasFooter) rpx(4) else rpx(14)
    // 是否自适应高度（未指定固定高度时）
    val fits = !hasMin
    // 由实测各部分高度计算 fit 高度，可能为 null
    val fitHeight = biCardFitHeight(parts, bodyBottom, hasFooter)
    // Keyed on fits and fitHeight, so the callback fires again each time the measured total
    // changes, and never while a fixed height is in force or the estimate is null.
    androidx.compose.runtime.LaunchedEffect(fits, fitHeight) {
        if (fits && fitHeight != null) onFitHeight?.invoke(fitHeight)
    }
    // A fixed-height card gets an exact height; otherwise it wraps its content, which is what lets
    // the measured parts add up to the reported height.
    BiSurfaceCard(modifier = if (hasMin) Modifier.fillMaxWidth().height(height!!) else Modifier.fillMaxWidth()) {
        // The header's wrapper carries the header measurement modifier in both modes, but its
        // value only affects the output when fits is true.
        BoxWithConstraints(Modifier.fillMaxWidth().then(part { c -> copy(header = c) })) {
            CardHeader(rpx, compact, icon, titleCentered, subtitle, titleHidden, onTitlePress, title, badge, trailing)
        }
        if (fits) {
            // 自适应：body 按内容高度直接画，并测量其高度
            androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().padding(start = rpx.dp(14), end = rpx.dp(14), bottom = bodyBottom.dp)) {
                // The measured box is inside the padded box, so content records only the body's
                // own height.
                androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().then(part { c -> copy(content = c) })) { body() }
            }
        } else {
            // 填满剩余空间并裁剪溢出的 Canvas 绘制
            androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().weight(1f).padding(start = rpx.dp(14), end = rpx.dp(14), bottom = bodyBottom.dp)) {
                androidx.compose.foundation.layout.Box(Modifier.fillMaxSize().clip(RoundedCornerShape(0.dp))) { body() }
            }
        }
        if (footer != null) {
            // Only in fit mode is the footer wrapped so its height is measured; in fixed mode it
            // is placed directly.
            if (fits) androidx.compose.foundation.layout.Box(part { c -> copy(footer = c) }) { footer() } else footer()
        }
    }
}

@Composable
fun CardBody(
    state: BiCardDataView,
    viz: BiVizSpec,
    kind: BiCardKind,
    compact: Boolean,
    view: BiViewMode = BiViewMode.Chart,
    palette: BiPalette? = null,
    chartHeight: Dp? = null,
    scroll: Boolean = true,
    spec: BiCardQuery? = null,
    onRetry: () -> Unit,
) {
    val rpx = rememberBiRpx()

    @Composable
    fun Centered(content: @Composable ColumnScope.() -> Unit) {
        if (scroll) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content,
            )
        } else {
            Column(
                modifier = Modifier.embedMinHeight(),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = content,
            )
        }
    }

    when (state) {
        // Loading draws an empty centered column, which keeps the body's space without content.
        BiCardDataView.Loading -> Centered { }
        is BiCardDataView.Failed -> Centered {
            CardNotice(state.message, true)
            Text(
                "\u91cd\u65b0\u52a0\u8f7d",
                modifier = Modifier.clickable(onClick = onRetry),
                color = BiZc.primary,
                fontSize = rpx.sp(12),
                fontWeight = FontWeight.Medium,
            )
        }
        BiCardDataView.Restricted -> Centered {
            Row(
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BiIconView(BiIcon.Lock, size = 13.dp, color = BiZc.mutedForeground)
                Text(
                    "\u4f60\u7684\u89d2\u8272\u4e0d\u80fd\u67e5\u770b\u8fd9\u5f20\u56fe\u8868\u7684\u6570\u636e",
                    color = BiZc.mutedForeground,
                    fontSize = rpx.sp(12),
                )
            }
        }
        is BiCardDataView.Ready -> {
            // An empty current row list shows an inbox icon and a notice instead of a chart or
            // table.
            if (state.result.current.rows.isEmpty()) {
                Centered {
                    BiIconView(BiIcon.Inbox, size = rpx.dp(28), color = BiZc.mutedForeground, strokeWidth = 1.5f)
                    CardNotice("\u8fd9\u6bb5\u65f6\u95f4\u5185\u6ca1\u6709\u7b26\u5408\u6761\u4ef6\u7684\u6570\u636e\u3002")
                }
            } else {
                // For example, scroll true, chartHeight null, kind and view both Chart gives fill
                // true, showTable false and model null, so the chart box takes the remaining
                // height of a full-size column. With scroll false, both flags are false, even for
                // table kinds.
                val fill = scroll && chartHeight == null
                val showTable = scroll && (kind == BiCardKind.Table || view == BiViewMode.Table)
                val result = state.result
                // The table model is rebuilt only when viz, showTable or result change, and stays
                // null whenever no table is shown.
                val model = remember(viz, showTable, result) {
                    if (showTable) biTableOfViz(viz, result.current) else null
                }
                val content: @Composable ColumnScope.() -> Unit = {
                    Box(
                        modifier = if (fill && kind != BiCardKind.Table && view != BiViewMode.Table) {
                            Modifier.weight(1f, fill = true)
                        } else {
                            Modifier
                        },
                    ) {
                        BiVisualizationBody(
                            viz,
                            result,
                            compact,
                            view,
                            palette,
                            chartHeight,
                            fill,
                            model == null,
                        )
                    }
                    if (result.current.truncated &&
                        (spec == null || !isBiCardQueryLimited(spec))
                    ) {
                        CardNotice("\u7b26\u5408\u6761\u4ef6\u7684\u6570\u636e\u8d85\u8fc7\u4e0a\u9650\uff0c\u8fd9\u91cc\u53ea\u5305\u542b\u90e8\u5206\u7ed3\u679c\u3002")
                    }
                }
                if (showTable) {
                    Box(Modifier.fillMaxSize()) {
                        // The table scrolls vertically. The 36-unit bottom padding lets the
                        // scrolled content end above the copy button drawn at the bottom end of
                        // the same Box.
                        Column(
                            Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(bottom = if (model != null) rpx.dp(36) else 0.dp),
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                            horizontalAlignment = Alignment.Start,
                            content = content,
                        )
                        if (model != null) {
                            Box(
                                Modifier
                                    .align(Alignment.BottomEnd)
                                    .padding(end = rpx.dp(12), bottom = rpx.dp(4)),
                            ) {
                                CopyTableButton(model, true)
                            }
                        }
                    }
                } else {
                    // In the chart branch, the column fills the body only when scrolling is
                    // enabled; otherwise it wraps its content.
                    Column(
                        modifier = if (scroll) Modifier.fillMaxSize() else Modifier,
                        verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
                        horizontalAlignment = Alignment.Start,
                        content = content,
                    )
                }
            }
        }
        else -> Unit
    }
}

// Lays out the body of a BI card in a centered column: full size when the flag is set,
// otherwise full width with a minimum height, spaced by the card's rpx scale.
@Composable
private fun CardBodyCentered(
    fillParent: Boolean,
    rpx: BiRpx,
    content: @Composable ColumnScope.() -> Unit
) {
    // The horizontal padding of 8 is inside the full-width, 120-unit minimum box.
    Column(
        modifier = (if (fillParent) Modifier.fillMaxSize()
        else Modifier.fillMaxWidth().heightIn(min = rpx.dp(120)))
            .padding(horizontal = rpx.dp(8)),
        verticalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content
    )
}

// The ChatCard composable: a card that lays out an icon, a title with an
// optional subtitle, an optional badge and an optional body.
@Composable
fun ChatCard(
    icon: BiIcon,
    color: Color,
    title: String,
    subtitle: String? = null,
    badge: (@Composable () -> Unit)? = null,
    body: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val rpx = rememberBiRpx()
    val shape = RoundedCornerShape(rpx.dp(14))
    // Vertical padding comes before shadow and clip, so the 6-unit gap lies outside the card's
    // shadow and border.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = rpx.dp(6))
            .shadow(
                elevation = 1.dp,
                shape = shape,
                spotColor = Color(0x0A0F172A),
                ambientColor = Color(0x0A0F172A),
            )
            .clip(shape)
            .background(BiZc.card)
            .border(width = 1.dp, color = BiZc.border, shape = shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(rpx.dp(14)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(10)),
        ) {
            // A 36-unit rounded square, filled with the icon color at 0.15 tint, holds the 18dp
            // icon centered.
            Box(
                modifier = Modifier
                    .size(rpx.dp(36))
                    .clip(RoundedCornerShape(rpx.dp(10)))
                    .background(color.tint(0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                BiIconView(icon = icon, size = 18.dp, color = color)
            }
            // weight(1f) lets the title column take all width left over, which pushes the badge to
            // the row's end.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(2)),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    color = BiZc.foreground,
                    fontSize = rpx.sp(14),
                    fontWeight = FontWeight.Medium,
                )
                // Both null and empty subtitles are skipped, so the title stands alone without the
                // 2-unit gap.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        text = subtitle,
                        color = BiZc.mutedForeground,
                        fontSize = rpx.sp(11),
                        maxLines = 2,
                    )
                }
            }
            badge?.invoke()
        }
        // Without a body the card is only the header row. With one, the body gets padding on the
        // start, end and bottom only, because the header row above already supplies 14 units
        // beneath it.
        body?.let {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = rpx.dp(14),
                        end = rpx.dp(14),
                        bottom = rpx.dp(14),
                    ),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                horizontalAlignment = Alignment.Start,
                content = it,
            )
        }
    }
}
