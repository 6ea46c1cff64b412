/*
 * Shared Compose building blocks for the coaching screens: a page scaffold with a status bar, a
 * 52dp top bar and a weighted content area, plus empty-state and list-end placeholders, chips, a
 * four-step level bar, case cards, recommendation-reason labels, and horizontal collection and
 * category strips. Each composable is stateless. It draws only from its parameters and reports
 * taps through callbacks, so the caller owns any selection or filter state and must pass updated
 * values back in. CaseCard builds on CoachingChip and LevelBar, and its footer slot takes any
 * content. The two vector icons are parsed from path strings once, on first use, and then reused.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.bottomBorder
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.domain.CoachingCollection
import com.cyterio.inspectionkit.coaching.domain.CoachingCopy
import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.coaching.domain.CoachingSuggestionReason
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/** file-tray 图标的 viewport 高/宽。 */
private const val FileTrayEm = 1024f
/**
 * Viewport width of the tray icon. FileTrayEm above is passed as its viewport height, and
 * CoachingEmpty sizes the icon 64dp tall by 64 × 1508 / 1024 = 94.25dp wide to keep this ratio.
 */
private const val FileTrayWidth = 1508f
/**
 * One gray is shared by the empty-state icon tint and the message text so the two match.
 */
private val CoachingEmptyGray = Color(0xFF9498A2)

// ── 页面骨架 ────────────────────────────────────────────────────

/** 陪练页面骨架：状态栏 + 52dp 顶栏（返回 · 居中标题 · 右侧插槽）+ 占满剩余高度的内容区。 */
@Composable
fun CoachingPage(
    title: String,
    onBack: (() -> Unit)?,
    right: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The status bar is styled with the card color, the same color as the top bar directly below
    // it.
    PrilevioAiStatusBar(PrilevioAiColors.card, true)
    Column(modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background)) {
        // Modifier order matters here. background comes before statusBarsPadding, so the card
        // color also fills the inset area. height(52.dp) comes after it, so the bar is 52dp plus
        // the status bar inset tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(PrilevioAiColors.card)
                .bottomBorder()
                .statusBarsPadding()
                .height(52.dp),
        ) {
            // A null onBack removes the back button entirely. The title stays centered either way
            // because it is aligned to the bar, not placed after the button.
            if (onBack != null) {
                // The tap target is a 50dp square inset 3dp from the start edge. The icon has no
                // content description, so the only text for this control is the label passed to
                // apdmPressable.
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 3.dp)
                        .size(50.dp)
                        .apdmPressable(onClick = onBack, pressedAlpha = 0.6f, label = "返回"),
                    contentAlignment = Alignment.Center,
                ) {
                    // The 24-unit vector is drawn at 50dp, and its black fill is replaced by the
                    // foreground tint.
                    Icon(
                        coachingBackIcon,
                        contentDescription = null,
                        modifier = Modifier.size(50.dp),
                        tint = PrilevioAiColors.foreground,
                    )
                }
            }
            Text(
                title,
                modifier = Modifier.align(Alignment.Center),
                color = PrilevioAiColors.foreground,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
            // The optional right slot, such as CoachingHistoryButton, is pinned to the end edge
            // and sizes itself.
            if (right != null) {
                Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                    right()
                }
            }
        }
        // weight(1f) gives the content all the height left after the top bar, so content that
        // fills max size stops below the bar.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            content()
        }
    }
}

/** 顶栏右侧的「我的练习」入口。 */
@Composable
fun CoachingHistoryButton(onClick: () -> Unit) {
    // The press modifier sits before the padding, so the whole padded row responds to taps, not
    // just the icon and text.
    Row(
        modifier = Modifier
            .apdmPressable(onClick = onClick, pressedAlpha = 0.6f)
            .padding(start = 12.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            PrilevioAiIcons.clipboardList,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = PrilevioAiColors.primary,
        )
        Text("我的练习", color = PrilevioAiColors.primary, fontSize = 14.sp)
    }
}

// ── 空状态：没结果时的兜底占位 ──────────────────────────────────

@Composable
fun CoachingEmpty(message: String, onRetry: (() -> Unit)? = null, fullHeight: Boolean = false) {
    // With fullHeight, the column fills the screen and Arrangement.Center centers it vertically.
    // Otherwise it wraps its children's height, so vertical centering has no effect and the
    // placeholder sits wherever the parent puts it.
    Column(
        modifier = (if (fullHeight) Modifier.fillMaxSize() else Modifier.fillMaxWidth()).padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This size matches the viewport ratio, so the tray is drawn without stretching.
        Icon(
            coachingFileTrayIcon,
            contentDescription = null,
            modifier = Modifier.size(width = 94.25.dp, height = 64.dp),
            tint = CoachingEmptyGray,
        )
        Text(
            message,
            fontSize = 15.sp,
            fontWeight = FontWeight.Light,
            color = CoachingEmptyGray,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/**
 * The icon is parsed on first read and then shared by every CoachingEmpty, so the path string is
 * not reparsed on recomposition.
 */
private val coachingFileTrayIcon: ImageVector by lazy { buildCoachingFileTrayIcon() }

/**
 * Uses a 24 × 24 viewport and is built lazily, like the tray icon.
 */
private val coachingBackIcon: ImageVector by lazy {
    filledVector("coachingBack", 24f, 24f, listOf("M15.41 7.41L14 6l-6 6 6 6 1.41-1.41L10.83 12z"))
}

/**
 * The tray path coordinates are in a wide viewport of FileTrayWidth by FileTrayEm units.
 */
private fun buildCoachingFileTrayIcon(): ImageVector {
    val trayPath = "M1230.2 112H793.8A140.625 140.625 0 0 0 656.13 226.07L493.75 1018.57A64.5 64.5 0 0 0 556.06 1096H1495.94A64.5 64.5 0 0 0 1558.25 1018.57L1395.87 226.07A140.625 140.625 0 0 0 1230.2 112ZM1188.99 664H418.91A85.5 85.5 0 0 1 473.38 591.87L651.83 517.7A161 161 0 0 1 715.02 504H1267.88A161 161 0 0 1 1331 517.7L1509.45 591.87A85.5 85.5 0 0 1 1563.92 664Z"
    return filledVector("coachingFileTray", FileTrayWidth, FileTrayEm, listOf(trayPath))
}

/**
 * Builds a single-color vector with one filled path per string, added in list order so later paths
 * paint over earlier ones. The default size equals the viewport in dp, so callers set an explicit
 * size. The black fill is replaced wherever Icon applies a tint.
 */
private fun filledVector(
    name: String, viewportWidth: Float, viewportHeight: Float, paths: List<String>,
): ImageVector {
    val builder = ImageVector.Builder(
        name = name, defaultWidth = viewportWidth.dp, defaultHeight = viewportHeight.dp,
        viewportWidth = viewportWidth, viewportHeight = viewportHeight,
    )
    paths.forEach { d ->
        builder.addPath(pathData = PathParser().parsePathString(d).toNodes(), fill = SolidColor(Color.Black))
    }
    return builder.build()
}

// ── Chip / 等级条 ───────────────────────────────────────────────

@Composable
fun CoachingChip(text: String, color: Color) {
    // A 999dp corner radius is clamped to half the chip height, giving a pill shape for any text
    // length. The fill comes from color.tint(0.10f), while the text uses the color itself.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(color.tint(0.10f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(
            text,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            color = color,
            maxLines = 1,
        )
    }
}

/** 等级条：1–4 档，[levels] 中包含的档位高亮。 */
@Composable
fun LevelBar(levels: List<Int>) {
    // Screen readers get the level names joined with 、 instead of four unlabeled bars. Every value
    // in levels is named here, including values outside 1..4 that draw no segment.
    Row(
        modifier = Modifier.semantics { stateDescription = levels.joinToString("、") { CoachingCopy.levelName(it) } },
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // There are always exactly four segments. Only membership decides highlighting, not order
        // or count: levels [3, 1, 3] lights segments 1 and 3 and leaves 2 and 4 muted.
        for (n in 1..4) {
            Box(
                modifier = Modifier
                    .size(width = 16.dp, height = 6.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(if (n in levels) PrilevioAiColors.primary else PrilevioAiColors.muted),
            )
        }
    }
}

// ── CaseTags / CaseCard ─────────────────────────────────────────

/** 卡片底部分类 chip 带；[onPress] 为空时不可点。 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CaseTags(tags: List<CoachingNamedItem>, max: Int? = null, onPress: ((CoachingNamedItem) -> Unit)? = null) {
    // A null max shows every tag, while max 2 with five tags shows the first two. max must not be
    // negative, because take throws on a negative count.
    val shown = if (max != null) tags.take(max) else tags
    // Returning early also skips the 12dp top padding, so a card with no tags gains no empty gap.
    if (shown.isEmpty()) return
    FlowRow(
        modifier = Modifier.padding(top = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // The press handler is added only when onPress is set; without it, tags are plain labels.
        // It sits after background and before padding, so the full pill is the target.
        shown.forEach { t ->
            val tagModifier = Modifier
                .clip(RoundedCornerShape(6.dp))
                .background(PrilevioAiColors.muted)
                .then(if (onPress != null) Modifier.apdmPressable(onClick = { onPress(t) }, pressedAlpha = 0.6f) else Modifier)
                .padding(horizontal = 8.dp, vertical = 2.dp)
            Box(modifier = tagModifier) {
                Text(t.name, fontSize = 11.sp, color = PrilevioAiColors.mutedForeground, maxLines = 1)
            }
        }
    }
}

/**
 * 案例卡：分类 chip · 标题 · 简述 · 形式/轮数 · 等级条 · 底部插槽，padding 16。
 * [level] 非空：只显示该档等级 chip，并隐藏父分类副标题；为空时显示等级条。
 * [footer] = 底部插槽。
 */
@Composable
fun CaseCard(
    card: CoachingCaseCard,
    onClick: () -> Unit,
    level: Int? = null,
    footer: (@Composable () -> Unit)? = null,
) {
    val containerColor = PrilevioAiColors.card
    // One shape is reused for both clip and border, so the outline follows the clipped corners.
    val cs = RoundedCornerShape(14.dp)
    // clip comes before apdmPressable so the pressed area follows the rounded corners.
    // padding(16.dp) comes last, so it falls inside both the border and the tap area.
    Column(modifier = Modifier
        .fillMaxWidth()
        .clip(cs)
        .background(containerColor)
        .border(0.5.dp, PrilevioAiColors.border, cs)
        .apdmPressable(onClick = onClick)
        .padding(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the category chip and parent name whatever width the level
            // indicator leaves. A long parent name is cut to one line with an ellipsis.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CoachingChip(card.category.name, PrilevioAiColors.primary)
                // The parent category subtitle appears only when no fixed level is given.
                if (level == null) {
                    Text(
                        card.parentCategory.name,
                        fontSize = 11.sp,
                        color = PrilevioAiColors.mutedForeground,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // With a fixed level, a single chip shows that level's name and color from
            // CoachingCopy. Otherwise the bar shows every level in card.levels.
            if (level != null) {
                CoachingChip(CoachingCopy.levelName(level), CoachingCopy.levelColor(level))
            } else {
                LevelBar(card.levels)
            }
        }
        Text(
            card.title,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            color = PrilevioAiColors.foreground,
            modifier = Modifier.padding(top = 10.dp),
        )
        // The caption is capped at two lines, so cards with long captions stay close in height.
        Text(
            card.caption,
            fontSize = 12.sp,
            lineHeight = 18.sp,
            color = PrilevioAiColors.mutedForeground,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(top = 4.dp),
        )
        Row(modifier = Modifier.padding(top = 12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Text(CoachingCopy.formatName(card.format), fontSize = 11.sp, color = PrilevioAiColors.mutedForeground)
            Text(CoachingCopy.turnsLabel(card.expectedTurns), fontSize = 11.sp, color = PrilevioAiColors.mutedForeground)
        }
        // The footer follows the format row with no spacing of its own. SuggestionReason and
        // CaseTags each add a 12dp top padding, so they line up when placed here.
        footer?.invoke()
    }
}

// ── 智能推荐 · 来源标签 ─────────────────────────────────────────

/** 推荐来源标签：说明为什么推荐这一课（合集下一课 / 岗位 / 薄弱项）。 */
@Composable
fun SuggestionReason(reason: CoachingSuggestionReason) {
    // when is used as an expression with no else, so it must cover every reason type. A new type
    // will not compile until it gets an icon and text here.
    val (icon, text) = when (reason) {
        is CoachingSuggestionReason.CollectionNext ->
            PrilevioAiIcons.bookOpen to "「${reason.collection.name}」合集的下一课"
        is CoachingSuggestionReason.Role ->
            PrilevioAiIcons.idCard to "适合你的岗位：${CoachingCopy.roleName(reason.role)}"
        is CoachingSuggestionReason.WeakestArea ->
            PrilevioAiIcons.target to "你的「${reason.area.name}」偏弱，练练「${reason.criterion.name}」"
    }
    // The 12dp top padding is applied before clip and background, so it stays outside the muted
    // box. The second padding lies inside the box.
    Row(
        modifier = Modifier.padding(top = 12.dp).fillMaxWidth()
            .clip(RoundedCornerShape(8.dp)).background(PrilevioAiColors.muted)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.mutedForeground)
        Text(text, fontSize = 11.sp, color = PrilevioAiColors.mutedForeground)
    }
}

// ── 精选合集条 ──────────────────────────────────────────────────

/** 精选合集横条：横向滑动，点按打开合集。 */
@Composable
fun CollectionStrip(
    collections: List<CoachingCollection>,
    onOpen: (CoachingCollection) -> Unit,
    edge: Dp = 0.dp,
) {
    // edge is applied as content padding, so the first and last tiles start inset by edge while
    // scrolled tiles can still move into that margin.
    LazyRow(
        contentPadding = PaddingValues(start = edge, end = edge, bottom = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Slugs serve as item keys and must be unique within the list; a repeated slug makes
        // LazyRow throw.
        itemsIndexed(collections, key = { _, c -> c.slug }) { _, c ->
            val shape = RoundedCornerShape(16.dp)
            // Tiles are fixed 86dp squares, and SpaceAround spreads the initial and the full name
            // over the tile height.
            Column(modifier = Modifier
                .width(86.dp).height(86.dp)
                .clip(shape)
                .background(PrilevioAiColors.primary)
                .apdmPressable(onClick = { onOpen(c) }, pressedAlpha = 0.6f)
                .padding(horizontal = 6.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.SpaceAround,
            ) {
                // Shows the first character of the name as a large initial; an empty name yields
                // an empty string here.
                Text(
                    c.name.take(1),
                    fontSize = 20.sp, lineHeight = 20.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                )
                // The full name appears below the initial, at most two lines.
                Text(
                    c.name,
                    fontSize = 10.sp, lineHeight = 11.sp,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                )
            }
        }
    }
}

// ── 分类芯片条（横划） ──────────────────────────────────────────

/**
 * 分类芯片条：「全部」+ 每个一级分类一枚，选中实心 primary。
 * [total] 非空时显示在「全部」之后。
 */
@Composable
fun CategoryChips(
    categories: List<CoachingNamedItem>,
    selected: String?,
    total: Int?,
    onSelect: (String?) -> Unit,
) {
    // The first entry is the all option with a null slug. A total of 12 gives the label 全部 12,
    // while a null total gives just 全部.
    val chips = buildList {
        add(null to if (total != null) "全部 $total" else "全部")
        categories.forEach { add(it.slug to it.name) }
    }
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // A null slug is keyed as __all because lazy keys cannot be null. Category slugs must
        // therefore be unique and must not equal __all.
        items(chips.size, key = { chips[it].first ?: "__all" }) { idx ->
            val (slug, label) = chips[idx]
            // A null selected highlights 全部, and a slug that matches no category highlights
            // nothing.
            val isSelected = selected == slug
            // Uses clickable instead of apdmPressable, placed before padding so the whole pill is
            // tappable. A tap reports the chip's slug (null for 全部) even when that chip is already
            // selected.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(if (isSelected) PrilevioAiColors.primary else PrilevioAiColors.muted)
                    .clickable { onSelect(slug) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
            ) {
                Text(
                    label,
                    fontSize = 12.sp,
                    lineHeight = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = if (isSelected) PrilevioAiColors.primaryForeground else PrilevioAiColors.mutedForeground,
                    maxLines = 1,
                    softWrap = false,
                )
            }
        }
    }
}

// ── 筛选 chip 组（非模态） ──────────────────────────────────────

/** 标题级别：Section = 分组标题，Sub = 细过滤（字号降半级）。 */
enum class ToggleChipsLevel { Section, Sub }

/** 筛选 chip 组：[options] 为 (value, label)，多选，点按切换。 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T> ToggleChips(
    title: String,
    options: List<Pair<T, String>>,
    selected: List<T>,
    onToggle: (T) -> Unit,
    level: ToggleChipsLevel = ToggleChipsLevel.Section,
) {
    // Section titles get 14dp top spacing and 14sp bold foreground text. Sub titles get 8dp and
    // 12sp muted text at the default weight.
    val isSection = level == ToggleChipsLevel.Section
    Column(modifier = Modifier.padding(top = if (isSection) 14.dp else 8.dp)) {
        Text(
            title,
            fontSize = if (isSection) 14.sp else 12.sp,
            fontWeight = if (isSection) FontWeight.Bold else null,
            color = if (isSection) PrilevioAiColors.foreground else PrilevioAiColors.mutedForeground,
        )
        FlowRow(
            modifier = Modifier.padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Selection is checked with equals against selected, so T needs value equality.
            // onToggle only reports the tapped value, and the caller must pass back an updated
            // selected before the chip changes.
            options.forEach { (v, label) ->
                val isSelected = v in selected
                val shape = RoundedCornerShape(999.dp)
                // Selected chips are filled and outlined in primary; unselected ones use the card
                // fill with the normal border. The selected state is also written to semantics so
                // accessibility services can read it. pressedAlpha here is 1f, unlike the 0.6f of
                // the other pressable controls in this file.
                val chipModifier = Modifier
                    .clip(shape)
                    .background(if (isSelected) PrilevioAiColors.primary else PrilevioAiColors.card)
                    .border(1.dp, if (isSelected) PrilevioAiColors.primary else PrilevioAiColors.border, shape)
                    .apdmPressable(onClick = { onToggle(v) }, pressedAlpha = 1f)
                    .semantics { this.selected = isSelected }
                    .padding(horizontal = 11.dp, vertical = 4.dp)
                Box(modifier = chipModifier) {
                    Text(
                        label,
                        fontSize = 12.sp,
                        fontWeight = if (isSelected) FontWeight.Medium else null,
                        color = if (isSelected) PrilevioAiColors.primaryForeground else PrilevioAiColors.foreground,
                    )
                }
            }
        }
    }
}

// ── 列表收口与文字按钮 ──────────────────────────────────────────

/** 列表到底时的收口提示。 */
@Composable
fun CoachingEndOfList(text: String) {
    // The text spans the full width and is centered, so the hint sits in the middle of the list.
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        fontSize = 12.sp,
        color = PrilevioAiColors.mutedForeground,
        textAlign = TextAlign.Center,
    )
}

/** 可点的一行文字（如「加载更多失败，点这里重试」）。 */
@Composable
fun CoachingTap(text: String, color: Color, modifier: Modifier = Modifier, onTap: () -> Unit) {
    // The caller's modifier is applied first, then the press handler, then the 12dp vertical
    // padding, so the padding is part of the tap area.
    Text(
        text,
        modifier = modifier.apdmPressable(onClick = onTap, pressedAlpha = 0.6f).padding(vertical = 12.dp),
        fontSize = 13.sp,
        color = color,
        textAlign = TextAlign.Center,
    )
}
