/*
 * Renders a list of funnel steps two ways in a two-page horizontal pager. Page 0 draws stacked,
 * centred trapezoids whose widths come from the square root of each step's share of the first
 * step. Page 1 draws labelled progress bars. Both views use the same helpers: share gives a step's
 * count relative to the first step, shareText turns that into a caption for the chosen basis, and
 * stepColor picks green for outcome steps. A row of two dots under the pager follows the current
 * page and scrolls to a page when tapped.
 */
package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.domain.ApdmFunnelStep
import com.cyterio.inspectionkit.apdm.domain.apdmPercent
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import kotlinx.coroutines.launch
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** 漏斗梯形行固定高度 */
private val TrapezoidRow = 36.dp

/** 梯形宽度占比下限 */
private const val TrapezoidFloor = 0.22f

// ===================== 共用：颜色 + 占比 =====================

private fun stepColor(step: ApdmFunnelStep): Color =
    // 结果类节点（已预约 / 已转化）走绿色
    if (step.outcome) PrilevioAiColors.green else PrilevioAiColors.primary

/** 占首级比例，上限为 1；首级为 0 时取 0 */
private fun share(steps: List<ApdmFunnelStep>, index: Int): Float {
    // An empty list gives 0 here, so the function returns before indexing into it; with a top of
    // 1280 and a step of 312, the result is 312/1280 = 0.24375.
    val top = steps.firstOrNull()?.count ?: 0
    if (top == 0) return 0f
    // A later step larger than the first would give a ratio above 1; it is clamped so bar and
    // trapezoid widths never exceed the full width.
    return min(1f, steps[index].count.toFloat() / top.toFloat())
}

/** 按基准生成占比文案 */
private fun shareText(steps: List<ApdmFunnelStep>, index: Int, basis: ApdmFunnelBasis): String =
    when (basis) {
        // Callers pass an index from the list, so the list is non-empty and steps[0] exists.
        ApdmFunnelBasis.First -> apdmPercent(steps[index].count, steps[0].count)
        else -> when (index) {
            // Under the per-previous basis the first step has nothing to compare with, so its
            // caption is empty and the bar view then appends no suffix.
            0 -> ""
            // For the second step the previous step is the first step, so this matches the
            // first-step basis and uses the two-argument call.
            1 -> apdmPercent(steps[index].count, steps[0].count)
            else -> "${steps[index - 1].label}的 ${apdmPercent(steps[index].count, steps[index - 1].count, 0)}"
        }
    }

/** 每级宽度 = √(占首级比例)，最小 0.22，且不超过上一级 */
private fun trapezoidWidths(steps: List<ApdmFunnelStep>): List<Float> {
    // Entries are built in order because each one reads the entry before it.
    val result = mutableListOf<Float>()
    for (index in steps.indices) {
        // The square root widens small shares: counts 1280, 312, 96, 41, 18 give roots 1, 0.494,
        // 0.274, 0.179, 0.119, and the floor lifts the last two to 0.22.
        val current = max(TrapezoidFloor, sqrt(share(steps, index)))
        // Clamping to the previous width keeps the list non-increasing, so each trapezoid narrows
        // or stays level going down, even if a later count rises. The example gives 1, 0.494,
        // 0.274, 0.22, 0.22. When the first count is 0, every share is 0 and every width is 0.22.
        result += if (index == 0) current else min(result[index - 1], current)
    }
    return result
}

/** 中文千分位格式（`1,280`） */
private fun Int.zh(): String =
    NumberFormat.getIntegerInstance(Locale.CHINA).format(this)

// ===================== 梯形：整体居中的等高梯形 =====================

@Composable
private fun TrapezoidFunnel(steps: List<ApdmFunnelStep>) {
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // 梯形区域宽度 = 总宽 - 标签宽 - 占比宽 - 两处间隙
        val labelWidth = 64.dp
        val trailWidth = 52.dp
        val gutter = 8.dp
        // A 320dp-wide container leaves 320 - 64 - 52 - 16 = 188dp for the trapezoids; a narrower
        // container is clamped to 0dp rather than a negative width.
        val barMaxWidth = (maxWidth - labelWidth - trailWidth - gutter * 2).coerceAtLeast(0.dp)

        // Recomputed only when steps changes, not on every recomposition of the rows.
        val ratios = remember(steps) { trapezoidWidths(steps) }

        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            steps.forEachIndexed { index, step ->
                val top = ratios[index]
                // 底边取下一级的宽度；最后一行取自身的 0.9 倍
                val bottom = if (index + 1 < steps.size) ratios[index + 1] else top * 0.9f
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(gutter),
                ) {
                    Text(
                        text = step.label,
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 12.sp,
                        modifier = Modifier.width(labelWidth),
                    )
                    // The box stacks the drawn shape and the white count text, centred over each
                    // other.
                    Box(
                        modifier = Modifier.width(barMaxWidth).height(TrapezoidRow),
                        contentAlignment = Alignment.Center,
                    ) {
                        Canvas(modifier = Modifier.width(barMaxWidth).height(TrapezoidRow)) {
                            // 梯形水平居中
                            val topWidth = size.width * top
                            val bottomWidth = size.width * bottom
                            // Each edge is offset by half its leftover width: a top ratio of 0.494
                            // on a canvas 188 units wide gives an edge about 92.9 wide starting
                            // about 47.6 in.
                            val topX = (size.width - topWidth) / 2f
                            val bottomX = (size.width - bottomWidth) / 2f
                            // The path is traced clockwise from the top-left corner. The top edge
                            // uses this step's ratio and the bottom edge the next step's ratio, so
                            // adjacent rows meet at matching widths.
                            val trapezoid = Path().apply {
                                moveTo(topX, 0f)
                                lineTo(topX + topWidth, 0f)
                                lineTo(bottomX + bottomWidth, size.height)
                                lineTo(bottomX, size.height)
                                close()
                            }
                            drawPath(trapezoid, color = stepColor(step))
                        }
                        Text(
                            text = step.count.zh(),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    // 梯形模式恒按首级计占比
                    Text(
                        text = shareText(steps, index, ApdmFunnelBasis.First),
                        color = PrilevioAiColors.foreground,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.End,
                        modifier = Modifier.width(trailWidth),
                    )
                }
            }
        }
    }
}

// ===================== 条形：左标签 · 右 count · 占比 + 进度条 =====================

@Composable
internal fun ApdmFunnelBars(
    steps: List<ApdmFunnelStep>,
    basis: ApdmFunnelBasis = ApdmFunnelBasis.First,
) {
    // Unlike the trapezoid view, bar widths use the raw share with no square root or floor, so a
    // step of 18 out of 1280 fills about 1.4% of the track.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        steps.forEachIndexed { index, step ->
            val ratio = share(steps, index)
            // basis only changes the caption; the bar length always comes from the first-step
            // share computed above.
            val text = shareText(steps, index, basis)
            val count = step.count.zh()
            Column {
                // 顶行：左标签 | 右「count · 占比」
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = step.label,
                        color = PrilevioAiColors.foreground,
                        fontSize = 12.sp,
                    )
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(count) }
                            // Skips the suffix for the empty caption that the per-previous basis
                            // gives the first step.
                            if (text.isNotEmpty()) {
                                withStyle(SpanStyle(color = PrilevioAiColors.mutedForeground)) {
                                    // 首级基准用双空格分隔，其余用 " · "
                                    append(
                                        if (basis == ApdmFunnelBasis.First) "  $text" else " · $text",
                                    )
                                }
                            }
                        },
                        color = PrilevioAiColors.foreground,
                        fontSize = 12.sp,
                    )
                }
                // 进度条：宽度随占首级比例；数量非 0 时最小宽 4
                Box(
                    modifier = Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth()
                        .height(8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(PrilevioAiColors.muted),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The inner bar sits at the start of the 8dp muted track, which clips it to
                    // the rounded shape.
                    Box(
                        modifier = Modifier
                            .widthIn(min = if (step.count != 0) 4.dp else 0.dp)
                            .fillMaxWidth(fraction = ratio)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(4.dp))
                            .background(stepColor(step)),
                    )
                }
            }
        }
    }
}

// ===================== 横滑切换：HorizontalPager =====================

/**
 * 机会漏斗图：横滑切换「漏斗图 / 条形图」，下方居中显示页指示器。
 * 梯形：每级宽度按 √(占首级比例) 收窄；条形：按首级计占比。
 */
@Composable
fun ApdmFunnelChart(
    steps: List<ApdmFunnelStep>,
    modifier: Modifier = Modifier,
) {
    // The page count is fixed at 2, matching the two views and the two indicator dots.
    val pagerState = rememberPagerState(pageCount = { 2 })
    // This scope is tied to the composition and runs the suspending page animation from a click
    // handler.
    val scope = rememberCoroutineScope()

    Column(modifier = modifier) {
        HorizontalPager(
            state = pagerState,
            pageSpacing = 32.dp,
            verticalAlignment = Alignment.CenterVertically,
        ) { page ->
            if (page == 0) {
                TrapezoidFunnel(steps)
            } else {
                // The bar page uses the default first-step basis, so both pages show the same
                // percentages.
                ApdmFunnelBars(steps)
            }
        }

        // page indicator：与 Pager 当前页联动
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp)
                .semantics { contentDescription = if (pagerState.currentPage == 0) "漏斗图" else "条形图" },
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
        ) {
            for (index in 0 until 2) {
                // Reading currentPage recomposes the dots when the page changes, which moves the
                // elongated pill to the new page.
                val active = index == pagerState.currentPage
                // Remembered per loop position, so each dot keeps its own interaction source
                // across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                Box(
                    modifier = Modifier
                        // 激活态拉长为胶囊
                        .size(width = if (active) 16.dp else 6.dp, height = 6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(
                            if (active) PrilevioAiColors.primary
                            else tint(PrilevioAiColors.mutedForeground, 0.3f),
                        )
                        .semantics {
                            contentDescription = if (index == 0) "看漏斗图" else "看条形图"
                        }
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // Tapping either dot animates the pager to that page; with indication
                            // set to null above, no ripple is drawn.
                            scope.launch { pagerState.animateScrollToPage(index) }
                        },
                )
            }
        }
    }
}

// ===================== Preview =====================

private val previewSteps = listOf(
    ApdmFunnelStep("已触达", 1280, outcome = false),
    ApdmFunnelStep("回复", 312, outcome = false),
    ApdmFunnelStep("有意向", 96, outcome = false),
    ApdmFunnelStep("已预约", 41, outcome = true),
    ApdmFunnelStep("已转化", 18, outcome = true),
)

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ApdmFunnelChartPreview() {
    Box(modifier = Modifier.background(PrilevioAiColors.card).padding(16.dp)) {
        // Previews the full pager with the sample steps; the last two steps are outcomes and draw
        // green.
        ApdmFunnelChart(previewSteps)
    }
}

@Preview(showBackground = true, backgroundColor = 0xFFFFFFFF)
@Composable
private fun ApdmFunnelBarsPreview() {
    Box(modifier = Modifier.background(PrilevioAiColors.card).padding(16.dp)) {
        // Previews the bar view with the per-previous basis, so captions from the third step on
        // name the step before.
        ApdmFunnelBars(previewSteps, basis = ApdmFunnelBasis.Previous)
    }
}
