/*
 * Turns a MemberPerformance into labelled count tiles and draws them inside rounded "Mine" cards.
 * metricsOf flattens the service-agent and technician sections into one ordered list, and
 * metricPages splits that list into pages. AchievementsCard shows a loading, failed or ready body;
 * when ready, it shows either one MetricGrid or a HorizontalPager of grids with a dot indicator.
 * Each tile's number is shrunk by MetricValue through fittedMetricTextScale when it is too wide
 * for its slot. WeeklyActivityCard passes the agent's daily data to a chart inside the same MeCard
 * frame.
 */
package com.cyterio.inspectionkit.composeUI.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiChartTheme
import com.cyterio.inspectionkit.model.MemberPerformance

// ==== 我的 / 个人业绩 - 各卡片展示 ====

private val kFinished = "#00AA55"

private val kOpened = "#2669DB"

/**
 * Columns per page once paging starts; metricPages makes each page twice this, so 4 metrics as 2
 * rows of 2.
 */
const val kPageColumns = 2

/**
 * Lists of at most this many metrics stay on one page, and AchievementsCard then gives that page
 * one column per metric, so up to 3 tiles sit in a single row.
 */
const val kSingleRowMax = 3

private val kInk = Color(0xFF0F172A)

private val kMutedInk = Color(0xFF64748B)

/** 由色阶生成单个指标。 */
private fun metric(label: String, value: Int, tone: MetricTone, icon: Int) = PerformanceMetric(
    label = label,
    value = value,
    color = tone.color,
    tint = tone.color.copy(alpha = tone.tintAlpha),
    icon = icon,
)

/** 按当前身份展开个人业绩指标。 */
fun metricsOf(p: MemberPerformance): List<PerformanceMetric> = buildList {
    // Agent metrics come first, and the order of these calls is the order of the tiles. A null
    // section adds nothing, so a member with neither section yields an empty list.
    p.serviceAgent?.let { agent ->
        add(metric("开单", agent.ordersPlaced, MetricTone.Brand, R.drawable.ic_me_cart_large_2))
        add(metric("完工", agent.ordersFinished, MetricTone.Success, R.drawable.ic_me_check_circle))
        add(metric("接车检查", agent.preInspections, MetricTone.Warn, R.drawable.ic_me_clipboard_check))
        add(metric("交车检查", agent.deliveryChecks, MetricTone.Purple, R.drawable.ic_me_box))
        add(metric("抽检", agent.samplingChecks, MetricTone.Danger, R.drawable.ic_me_test_tube))
        add(metric("保养方案", agent.maintenancePlans, MetricTone.Brand, R.drawable.ic_me_calendar))
        add(metric("线索", agent.leads, MetricTone.Brand, R.drawable.ic_me_user_plus))
        add(metric("预约", agent.reservations, MetricTone.Brand, R.drawable.ic_me_bookmark))
    }
    // Technician metrics are appended after the agent ones, so a member with both sections gets 11
    // tiles.
    p.technician?.let { work ->
        add(metric("故障检出", work.faultsFound, MetricTone.Warn, R.drawable.ic_me_clipboard_check))
        add(metric("施工完成", work.constructionsDone, MetricTone.Brand, R.drawable.ic_me_wrench))
        add(metric("内返完成", work.reworksDone, MetricTone.Success, R.drawable.ic_me_restart))
    }
}

/** 分页展示指标。 */
fun metricPages(metrics: List<PerformanceMetric>): List<List<PerformanceMetric>> {
    // Example: 3 metrics give one page of 3; 11 metrics give chunks of 4, so pages of 4, 4 and 3.
    // An empty list also takes this branch and yields one empty page.
    return if (metrics.size <= kSingleRowMax) {
        listOf(metrics)
    } else {
        metrics.chunked(kPageColumns * 2)
    }
}

/** 卡片容器：标题图标 + 标题（右侧为可选动作控件）+ 自定义内容。 */
@Composable
fun MeCard(
    title: String,
    icon: Int? = null,
    action: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This value feeds only the shadow; clip and border each build their own equal 16dp shape.
    val shape = RoundedCornerShape(16.dp)
    // The order of the modifiers matters. The outer padding comes before the shadow so the margin
    // lies outside the card, clip comes before background so the white fill is rounded, and the
    // last padding insets the content.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 2.dp,
                shape = shape,
                ambientColor = kInk.copy(alpha = 0.06f),
                spotColor = kInk.copy(alpha = 0.06f),
            )
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(16.dp))
            .padding(16.dp),
    ) {
        Row(
            modifier = Modifier.heightIn(min = 32.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without an icon, both the badge and its spacer are left out, so the title starts at
            // the card's edge.
            if (icon != null) {
                Box(
                    modifier = Modifier.size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFFEAF1FC)),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(painterResource(icon), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color(0xFF2669DB))
                }
                Spacer(Modifier.width(10.dp))
            }
            // The weight takes the leftover width, which pushes the optional action to the right
            // end of the row.
            Text(text = title, fontSize = 17.sp, fontWeight = FontWeight.Bold, color = kInk, modifier = Modifier.weight(1f))
            action?.invoke()
        }
        content()
    }
}

/** 我的业绩卡：按加载状态展示，有数据按指标分页展示。 */
@Composable
fun AchievementsCard(state: MyPerformanceState, onRetry: () -> Unit) {
    // Null in every state but Ready, so the "last N days" label appears only for loaded data that
    // has non-null days.
    val performance = (state as? MyPerformanceState.Ready)?.performance
    MeCard(
        title = "我的业绩",
        icon = R.drawable.ic_me_cup_star,
        action = performance?.days?.let { days ->
            { Text(text = "近${days}天", fontSize = 12.sp, color = kMutedInk) }
        },
    ) {
        Spacer(Modifier.height(12.dp))
        // Any state other than the three handled here draws nothing below the spacer.
        when (state) {
            MyPerformanceState.Loading -> Box(
                modifier = Modifier.fillMaxWidth().height(88.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(modifier = Modifier.size(22.dp), strokeWidth = 2.dp)
            }

            // The whole 88dp area is the retry target, not just the text.
            MyPerformanceState.Failed -> Box(
                modifier = Modifier.fillMaxWidth().height(88.dp).clickable(onClick = onRetry),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "加载失败，点击重试", fontSize = 13.sp, color = kMutedInk)
            }

            is MyPerformanceState.Ready -> {
                val pages = metricPages(metricsOf(state.performance))
                // With one page, the column count equals the page's size, so 1 to 3 tiles fill one
                // row. maxOf keeps the count at least 1 for an empty page, because chunked rejects
                // a size of 0.
                if (pages.size <= 1) {
                    MetricGrid(metrics = pages.firstOrNull().orEmpty(), columns = maxOf(1, pages.firstOrNull()?.size ?: 1))
                } else {
                    // The page count is read through a lambda from the pages list built in this
                    // composition.
                    val metricPagerState = rememberPagerState(pageCount = { pages.size })
                    HorizontalPager(
                        state = metricPagerState,
                        pageSpacing = 10.dp,
                        verticalAlignment = Alignment.Top,
                    ) { pageIndex ->
                        MetricGrid(metrics = pages[pageIndex], columns = kPageColumns)
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                    ) {
                        // Page indicator: the current page is an 18dp-wide pill and the other
                        // pages are 6dp dots. The dots redraw as currentPage changes while
                        // swiping.
                        pages.indices.forEach { index ->
                            Box(
                                modifier = Modifier
                                    .size(width = if (index == metricPagerState.currentPage) 18.dp else 6.dp, height = 6.dp)
                                    .clip(CircleShape)
                                    .background(if (index == metricPagerState.currentPage) Color(0xFF2669DB) else Color(0xFFE5E7EB)),
                            )
                        }
                    }
                }
            }

            else -> {}
        }
    }
}

/** 指标网格。 */
@Composable
internal fun MetricGrid(metrics: List<PerformanceMetric>, columns: Int = kPageColumns) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Splits the metrics into rows of `columns`; only the last row can be short.
        metrics.chunked(columns).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                row.forEach { metric ->
                    MetricTile(
                        metric = metric,
                        modifier = Modifier.weight(1f),
                    )
                }
                // Filler spacers take the empty slots, so every tile keeps the same width. For
                // example, 3 metrics in 2 columns give a second row of one half-width tile plus
                // one spacer, not one full-width tile.
                repeat(columns - row.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/** 单个指标格。 */
@Composable
private fun MetricTile(metric: PerformanceMetric, modifier: Modifier) {
    // The background is the translucent tint made by metric(), and the icon circle behind it uses
    // the solid tone color.
    Column(
        modifier = modifier.clip(RoundedCornerShape(12.dp)).background(metric.tint).padding(12.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
            Box(
                modifier = Modifier.size(32.dp)
                    .clip(CircleShape)
                    .background(metric.color),
                contentAlignment = Alignment.Center,
            ) {
                Icon(painterResource(metric.icon), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.White)
            }
            Spacer(Modifier.width(4.dp))
            // The weight gives the number all the width after the icon and the 4dp gap;
            // MetricValue fits its text into that width.
            MetricValue(metric.value, metric.color, Modifier.weight(1f))
        }
        // The label is kept to one line even if it runs past the tile.
        Text(
            text = metric.label,
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = kInk,
            maxLines = 1,
        )
    }
}

/** 指标数值：按可用宽度缩放字号，保持单行显示。 */
@Composable
private fun MetricValue(
    value: Int,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The text is measured once at the 24sp base style; the ratio of that width to the width it
    // has sets the final size.
    val label = value.toString()
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    val baseStyle = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
    )
    BoxWithConstraints(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        // maxWidth is in dp, so it is turned into pixels to compare with the measured text width.
        val availableWidthPx = with(density) { maxWidth.roundToPx() }
        val measuredWidthPx = measurer.measure(
            text = label,
            style = baseStyle,
            softWrap = false,
            maxLines = 1,
        ).size.width
        // Example: 60px available and 90px measured give 0.667, so the text is drawn at 16sp with
        // a 20sp line height.
        val scale = fittedMetricTextScale(
            availableWidthPx = availableWidthPx,
            measuredWidthPx = measuredWidthPx,
        )
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            fontSize = (24 * scale).sp,
            fontWeight = FontWeight.Bold,
            color = color,
            textAlign = TextAlign.End,
            lineHeight = (30 * scale).sp,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/** 近7天业务动态卡。 */
@Composable
fun WeeklyActivityCard(performance: MemberPerformance) {
    // Nothing is drawn at all, not even the card frame, when the agent section or its daily data
    // is null.
    val days = performance.serviceAgent?.daily ?: return
    MeCard(
        title = "近7天",
        icon = R.drawable.ic_me_chart,
        action = {},
    ) {
        Spacer(Modifier.height(12.dp))
        // The theme is created here, outside the constrained box, and passed to the chart content.
        val theme = rememberBiChartTheme()
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            WeeklyActivityChartContent(days, theme)
        }
    }
}

/** 数据图例。 */
@Composable
private fun Legend(name: String, color: Color) {
    // A legend entry is an 8dp colored dot, then a 4dp gap, then the name.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.size(8.dp).clip(CircleShape).background(color))
        Spacer(Modifier.width(4.dp))
        Text(text = name, fontSize = 12.sp, color = kMutedInk)
    }
}

/** 指标主数字的字号缩放比例，只负责极端屏宽下的排版保护。 */
internal fun fittedMetricTextScale(availableWidthPx: Int, measuredWidthPx: Int): Float {
    // Returns 1 when either width is zero or negative, which also avoids dividing by zero, or when
    // the text already fits. The scale never goes above 1, so text is only shrunk, never enlarged.
    return if (availableWidthPx <= 0 || measuredWidthPx <= 0 || measuredWidthPx <= availableWidthPx) {
        1f
    } else {
        // Example: 100px available and 125px measured give 0.8.
        availableWidthPx.toFloat() / measuredWidthPx.toFloat()
    }
}
