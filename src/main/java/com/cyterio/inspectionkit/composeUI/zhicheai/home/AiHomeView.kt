/*
 * Builds the assistant home screen as a scrolling column with a fixed navigation bar drawn over
 * it. The scroll position is turned into a collapse fraction from 0 to 1. That fraction fades in
 * the bar's card background and divider, cross-fades the bar's buttons and title from light to
 * dark, and switches the status bar shade. The content runs in order: a gradient hero with the
 * typed greeting, the prompt card pulled up over the hero, optional recent activity, the tool grid
 * with APDM badges, optional workshop tools, quick actions and an optional upgrade card.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.network.ai.AiHomeActivityResult
import com.cyterio.inspectionkit.network.ai.AiHomeApdmCounts
import com.cyterio.inspectionkit.network.ai.AiHomeCampaignActivity
import com.cyterio.inspectionkit.network.ai.AiHomeSuggestion

import java.util.Calendar

/**
 * Passed both to rememberTypewriter and to the second TypewriterText, so the text being typed and
 * the text being shown stay the same string.
 */
private const val AiHomeIntro = "有什么想做的，直接告诉我；也可以上传客户表格开始。"
/**
 * Height of the bar's button row without the status bar inset; navHeight adds the inset, and the
 * hero's top padding uses navHeight so the greeting starts below the overlaid bar.
 */
private val NavRowHeight = 52.dp

/** The hero band's brand gradient, from the primary blue to violet. */
private val aiHeroGradient = listOf(PrilevioAiColors.primary, PrilevioAiColors.violet)

/** 首页。 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AiHomeView(
    name: String,
    leading: AiHomeLeading?,
    onLeading: () -> Unit,
    onHistory: (() -> Unit)?,
    onSubmit: (String, List<AiAttachmentInfoDto>) -> Boolean,
    onTool: (PrilevioAiTool) -> Unit,
    onSuggestion: (AiHomeSuggestion) -> Unit,
    onRetrySuggestions: () -> Unit,
    suggestions: AiHomeSuggestionsState,
    activity: AiHomeActivityResult?,
    wide: Boolean,
    onActivity: (AiHomeCampaignActivity) -> Unit,
    onMoreActivity: () -> Unit,
    // 非空时在快捷操作上方渲染工具区。
    workshop: AiWorkshopTools? = null,
    onWorkshopTool: (AiWorkshopToolKind) -> Unit = {},
    // 非空时在首页底部渲染升级卡。
    upgrade: AiUpgradeFrom? = null,
    upgradeBusy: Boolean = false,
    // 非空时在标题栏「知车 AI」旁渲染试用额度胶囊。
    aiTrial: AiTrialCredits? = null,
    onUpgrade: () -> Unit = {},
) {
    // 按授权过滤后的首页工具。
    val tools = rememberEntitledAiHomeTools()
    // Rebuilt on every recomposition, and greeting() reads the current hour on each call.
    val line1 = "${greeting()}，$name！"
    // 问候与副文依次打字显示。
    val (cursor1, cursor2) = rememberTypewriter(listOf(line1, AiHomeIntro))
    // One scroll state drives both the content column and the collapse and shade values below.
    val scroll = rememberScrollState()
    val density = LocalDensity.current
    // The bar's Box is this inset plus the row height, so its faded-in card background also covers
    // the area behind the status bar.
    val statusTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val navHeight = NavRowHeight + statusTop
    // The collapse distance is 64dp in pixels, capped at how far the page can actually scroll, so
    // a short page still reaches full collapse. The floor of 1 prevents division by zero when the
    // content does not scroll. Example: at density 3 the distance is 192px, but if maxValue is 100
    // it becomes 100, and a scroll of 50 gives a collapse of 0.5.
    val collapseRange = with(density) { 64.dp.toPx() }.coerceAtMost(scroll.maxValue.toFloat()).coerceAtLeast(1f)
    // Keyed on collapseRange so a new range rebuilds the derivation; derivedStateOf lets readers
    // recompose only when the clamped fraction changes.
    val collapse by remember(collapseRange) { derivedStateOf { (scroll.value / collapseRange).coerceIn(0f, 1f) } }
    // Becomes true past 60% of the range, for example above 115.2px when the range is 192px.
    val showShade by remember(collapseRange) { derivedStateOf { scroll.value > collapseRange * 0.6f } }

    // The status bar stays transparent over the gradient until the shade turns on, then it takes
    // the card colour.
    PrilevioAiStatusBar(if (showShade) PrilevioAiColors.card else Color.Transparent, showShade)
    // Children of a Box draw in order, so the navigation Box declared after the scrolling column
    // sits on top of it.
    Box(Modifier.fillMaxSize().background(PrilevioAiColors.background)) {
        // 可滚动主内容；正文列水平居中，最宽 720dp。
        Column(
            Modifier.fillMaxSize().verticalScroll(scroll).padding(
                bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() + 32.dp,
            ),
        ) {
            // 品牌渐变区：问候 + 副文（卡片延伸覆上）。
            Box(Modifier.fillMaxWidth().background(Brush.linearGradient(aiHeroGradient))) {
                // Decorative translucent circles, offset so that they stick partly out of the
                // hero's corners.
                Box(Modifier.align(Alignment.TopEnd).offset(64.dp, (-64).dp).size(192.dp).clip(CircleShape).background(Color.White.tint(0.1f)))
                Box(Modifier.align(Alignment.BottomStart).offset((-40).dp, 0.dp).size(128.dp).clip(CircleShape).background(Color.White.tint(0.05f)))
                // The 56dp bottom padding leaves room for the 36dp that the card column below is
                // pulled up into the gradient.
                Column(
                    Modifier.align(Alignment.TopCenter).widthIn(max = 720.dp).fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp + navHeight, end = 16.dp, bottom = 56.dp),
                ) {
                    TypewriterText(line1, cursor1, PrilevioAiColors.primaryForeground, 22.sp, fontWeight = FontWeight.Bold)
                    TypewriterText(AiHomeIntro, cursor2, Color.White.tint(0.78f), 14.sp, modifier = Modifier.padding(top = 4.dp), lineHeight = 21.sp)
                }
            }
            // pullUp shifts this column up 36dp and shrinks its reported height by the same
            // amount, so the prompt card overlaps the hero and no gap is left below.
            Column(
                Modifier.align(Alignment.CenterHorizontally).widthIn(max = 720.dp).fillMaxWidth().pullUp(36.dp).padding(horizontal = 16.dp),
            ) {
                AiPromptCard(onSubmit = onSubmit)
                // activity 为 null 时不渲染最近活动。
                if (activity != null) {
                    // more is true only when the total is larger than the items shown; for
                    // example, a total of 3 with 2 items shows the more link.
                    AiRecentActivity(
                        items = activity.items,
                        more = activity.total > activity.items.size,
                        wide = wide,
                        onOpen = onActivity,
                        onMore = onMoreActivity,
                    )
                }
                // The header receives the result of earliestTrialEnd applied to every tool's
                // trialEndsAt.
                AiSectionHeader("您的超级 AI 智能工作搭子", earliestTrialEnd(tools.map { it.trialEndsAt }))
                // 工具宫格：每行两个，角标见 toolBadge。
                FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalArrangement = Arrangement.spacedBy(10.dp), maxItemsInEachRow = 2) {
                    // The destructuring takes component1 of each entitled entry as the tool; its
                    // badge is null whenever activity is null.
                    for ((t) in tools) ToolTile(t, toolBadge(t, activity?.apdm)) { onTool(t) }
                }
                // 依次：工具区（可选）、快捷操作、升级卡（可选）。
                if (workshop != null) AiWorkshopToolsSection(workshop, onWorkshopTool)
                // Quick actions receive the whole suggestions state together with the retry
                // callback.
                AiQuickActions(suggestions, onSuggestion, onRetrySuggestions)
                if (upgrade != null) AiUpgradeCard(upgrade, upgradeBusy, onUpgrade)
            }
        }
        // 固定导航栏：背景与分隔线随滚动淡入。
        Box(Modifier.fillMaxWidth().height(navHeight)) {
            // The background layer's alpha equals the collapse fraction: invisible at the top and
            // a fully opaque card after scrolling the whole range. The weighted Spacer pushes the
            // divider to the bottom edge.
            Column(Modifier.fillMaxSize().alpha(collapse).background(PrilevioAiColors.card)) {
                Spacer(Modifier.weight(1f))
                HorizontalDivider(thickness = 0.5.dp, color = PrilevioAiColors.border)
            }
            // The row is padded by the inset so its buttons sit below the status bar inside the
            // taller Box.
            Row(
                Modifier.padding(top = statusTop).fillMaxWidth().height(NavRowHeight).padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // AiHomeLeading.Menu selects the menu icon and menu label; any other non-null
                // value selects the chevron and the back label.
                if (leading != null) {
                    NavButton(
                        icon = if (leading == AiHomeLeading.Menu) PrilevioAiIcons.menu else PrilevioAiIcons.chevronLeft,
                        label = if (leading == AiHomeLeading.Menu) "打开菜单" else "返回",
                        shade = collapse,
                        onClick = onLeading,
                    )
                } else {
                    // The 40dp spacer matches NavButton's size, so the weighted title stays
                    // centred whether or not a button is present.
                    Spacer(Modifier.size(40.dp))
                }
                NavTitle(collapse, aiTrial)
                if (onHistory != null) {
                    NavButton(PrilevioAiIcons.history, "历史对话", shade = collapse, onClick = onHistory)
                } else {
                    // Placeholder for the missing history button, again matching the 40dp button
                    // size so the title stays centred.
                    Spacer(Modifier.size(40.dp))
                }
            }
        }
    }
}

/**
 * 圆角导航按钮：浅底层与深色图标层按 shade 交叉淡入淡出。
 */
@Composable
private fun NavButton(
    icon: ImageVector,
    label: String,
    shade: Float,
    onClick: () -> Unit,
) {
    // Clipping comes before clickable so the press ripple follows the rounded shape; the label is
    // set through semantics because both icons pass a null description.
    Box(
        Modifier.size(40.dp).clip(RoundedCornerShape(10.dp))
            .semantics { contentDescription = label }.clickable(onClick = onClick),
    ) {
        // The light layer uses alpha 1 minus shade and the dark-icon layer uses alpha shade, so
        // the two always sum to 1; for example, a shade of 0.25 gives 0.75 and 0.25.
        Box(Modifier.matchParentSizeCompat().alpha(1f - shade).background(Color.White.tint(0.15f)), contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(20.dp), PrilevioAiColors.primaryForeground)
        }
        Box(Modifier.matchParentSizeCompat().alpha(shade), contentAlignment = Alignment.Center) {
            Icon(icon, null, Modifier.size(20.dp), PrilevioAiColors.foreground)
        }
    }
}

/**
 * Expands to fillMaxSize, which inside the fixed 40dp box covers the same 40dp as the parent.
 */
private fun Modifier.matchParentSizeCompat(): Modifier = fillMaxSize()

/**
 * 向上平移 by，并从自身高度中扣除同样的量，使内容覆盖到上方区域。
 */
private fun Modifier.pullUp(by: Dp): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // Example: a height of 300px with 36dp at density 2 (72px) reports a height of 228px and is
    // placed at y equal to -72.
    val byPx = by.roundToPx()
    // The coercion keeps the reported height from going below zero when the content is shorter
    // than the shift.
    layout(placeable.width, (placeable.height - byPx).coerceAtLeast(0)) {
        placeable.placeRelative(0, -byPx)
    }
}

/** 标题：两层「知车 AI」按 shade 交叉淡入淡出，叠放居中。 */
@Composable
private fun RowScope.NavTitle(shade: Float, aiTrial: AiTrialCredits?) {
    // The minimum height of 40dp matches the navigation buttons on either side.
    Box(Modifier.weight(1f).heightIn(min = 40.dp), contentAlignment = Alignment.Center) {
        // Each pair is an alt flag and an alpha. The non-alt layer, drawn for the gradient
        // backdrop, fades out as the alt layer, drawn for the card backdrop, fades in; both are
        // stacked at the centre.
        listOf(false to (1f - shade), true to shade).forEach { (alt, a) ->
            Column(
                Modifier.alpha(a),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(PrilevioAiIcons.sparkles, null, Modifier.size(16.dp), if (alt) PrilevioAiColors.primary else PrilevioAiColors.primaryForeground)
                    Text("知车 AI", fontSize = 16.sp, fontWeight = FontWeight.Medium, color = if (alt) PrilevioAiColors.foreground else PrilevioAiColors.primaryForeground)
                }
                // The trial pill is drawn in both layers and given alt, so it cross-fades together
                // with the title.
                if (aiTrial != null) AiTrialPill(aiTrial, alt)
            }
        }
    }
}

/** APDM 角标：新线索优先于进行中。 */
private fun toolBadge(tool: PrilevioAiTool, apdm: AiHomeApdmCounts?): ToolBadge? {
    // Only tools whose feature is "apdm" can carry a badge, and null counts give none.
    if (tool.feature != "apdm" || apdm == null) return null
    // The checks run in order, so new leads win. For example, newLeads 2 and running 6 produce the
    // new-leads text with attention true; when both counts are zero there is no badge.
    return when {
        apdm.newLeads > 0 -> ToolBadge("新线索 ${apdm.newLeads}", true)
        apdm.running > 0 -> ToolBadge("进行中 ${apdm.running}", false)
        else -> null
    }
}

/**
 * A tile takes weight 1 inside the FlowRow, so the two tiles in a full row share its width
 * equally.
 */
@Composable
private fun RowScope.ToolTile(tool: PrilevioAiTool, badge: ToolBadge?, onPress: () -> Unit) {
    val shape = RoundedCornerShape(16.dp)
    // The shadow is drawn before the clip and with clip set to false, so it spreads outside the
    // rounded shape; the card fill then goes under the tinted gradient.
    Box(
        Modifier.weight(1f).heightIn(min = 120.dp)
            .shadow(6.dp, shape, clip = false, ambientColor = tool.color.tint(0.14f), spotColor = tool.color.tint(0.3f))
            .clip(shape).background(PrilevioAiColors.card)
            // 左上→右下的工具色浅渐变。
            .background(Brush.linearGradient(
                listOf(tool.color.tint(0.16f), tool.color.tint(0.03f)),
                Offset.Zero,
                Offset.Infinite,
            ))
            .border(1.dp, tool.color.tint(0.28f), shape)
            .semantics { contentDescription = tool.title }.clickable(onClick = onPress),
    ) {
        // 右下大尺寸图标水印。
        Icon(tool.icon, null, Modifier.align(Alignment.BottomEnd).offset(14.dp, 16.dp).rotate(-12f).size(76.dp), tool.color.tint(0.1f))
        // Header row: the coloured icon square sits on the left, and the optional badge is pushed
        // to the right by SpaceBetween.
        Column(Modifier.padding(14.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                val iconShape = RoundedCornerShape(12.dp)
                // The shadow is applied before the background so the coloured square casts a glow
                // tinted with the tool's colour.
                Box(
                    Modifier.size(36.dp)
                        .shadow(3.dp, iconShape, ambientColor = tool.color.tint(0.35f), spotColor = tool.color.tint(0.5f))
                        .background(tool.color, iconShape),
                    contentAlignment = Alignment.Center,
                ) { Icon(tool.icon, null, Modifier.size(16.dp), Color.White) }
                // An attention badge is drawn green with white text; any other badge uses
                // translucent white with muted text.
                if (badge != null) {
                    Text(
                        badge.text,
                        modifier = Modifier.clip(RoundedCornerShape(8.dp))
                            .background(if (badge.attention) PrilevioAiColors.green else Color.White.tint(0.8f))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = if (badge.attention) Color.White else PrilevioAiColors.mutedForeground,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
            // The title sits 14dp below the header row, followed by the smaller muted subtitle.
            Text(tool.title, modifier = Modifier.padding(top = 14.dp), color = PrilevioAiColors.foreground, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(tool.subtitle, modifier = Modifier.padding(top = 3.dp), color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
        }
    }
}

/** 时段问候：<11 早上 · <13 中午 · <18 下午 · 其它 晚上。 */
fun greeting(hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)): String = when {
    // The hour runs from 0 to 23 and the first threshold it is below wins; for example, 12 gives
    // the midday greeting and 18 falls through to the evening one.
    hour < 11 -> "早上好"
    hour < 13 -> "中午好"
    hour < 18 -> "下午好"
    else -> "晚上好"
}

/**
 * Preview that fills the optional parameters with their defaults.
 */
@Preview
@Composable
private fun AiHomeViewPreview() {
    // The positional arguments fill name, leading, onLeading, onHistory, onSubmit, onTool and
    // onSuggestion in that order. A total of 3 set against the item count decides whether the more
    // link appears.
    AiHomeView(
        "王经理", AiHomeLeading.Menu, {}, {}, { _, _ -> true }, {}, {},
        onRetrySuggestions = {},
        suggestions = AiHomeSuggestionsState(listOf(AiHomeSuggestion("s1", "apdm", null, "召回半年没到店的老客户", "筛出流失客户，生成触达活动", "apdm", null, true))),
        activity = AiHomeActivityResult(apdm = AiHomeApdmCounts(2, 6), items = PreviewActivity, total = 3),
        wide = false, onActivity = {}, onMoreActivity = {},
    )
}
