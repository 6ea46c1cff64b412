/*
 * Shows a searchable, paged history of AI sessions, grouped under date labels, and opens a session
 * when its row is tapped. Search text is held back until typing pauses, trimmed into a keyword,
 * and passed to an `AiHistoryPager`, which loads the first page. Scrolling near the end asks the
 * same pager for more. Each page's sessions are grouped by `dayLabel` into section headers, and
 * each session is drawn by `SessionRow`. `AiHistorySheet` hosts the list in either a right-side
 * dialog panel or a bottom sheet, and closes itself before passing the chosen session on.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.history

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForSession
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiHomeSession

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * Distance from the end, counted in lazy items, at which the next page is requested. The count
 * includes section headers and any footer item, not just session rows.
 */
private const val AiHistoryEndItems = 5

/** 把时间字符串转成本地时区时间；解析失败返回 null。 */
private fun localTime(value: String): ZonedDateTime? =
    runCatching {
        // `OffsetDateTime.parse` needs an explicit offset or `Z` in the string. A value without
        // one throws, `runCatching` turns that into null, and callers then show an empty label or
        // time.
        OffsetDateTime.parse(value)
            .atZoneSameInstant(ZoneId.systemDefault())
    }.getOrNull()

/** 区间标题：今天、昨天、本周、M 月（或跨年 YYYY 年 M 月）。 */
internal fun dayLabel(value: String, today: LocalDate = LocalDate.now()): String {
    // Every session with an unparsable time gets the empty label, so adjacent ones end up under a
    // blank section header.
    val date = localTime(value)?.toLocalDate() ?: return ""
    // Positive when the session is older than today. For example, 3 days back gives 3 and so "本周",
    // and 10 days back gives a month label. A future time gives a negative diff, which also lands
    // in "本周", because `diff < 7` is the first branch that matches.
    val diff = ChronoUnit.DAYS.between(date, today)
    return when {
        diff == 0L -> "今天"
        diff == 1L -> "昨天"
        diff < 7 -> "本周"
        // Only the calendar year is compared. A session 10 days back that falls in the previous
        // year gets the year-qualified form.
        date.year == today.year -> "${date.monthValue}月"
        else -> "${date.year}年${date.monthValue}月"
    }
}

/** 分页 + 搜索 + 按日期分组的会话列表；传入 initial 时不再自动加载。 */
@Composable
fun AiHistoryList(
    activeSessionId: String? = null,
    refreshKey: String? = null,
    onOpen: (AiHomeSession) -> Unit,
    onClose: (() -> Unit)? = null,
    repository: AiAssistantRepository = remember { AiAssistantRepository() },
    initial: List<AiHomeSession>? = null,
) {
    // This scope is tied to this composition and is handed to the pager; it is cancelled when the
    // list leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the pager is built once. Later changes to `initial` or
    // `repository` are not seen by it.
    val pager = remember {
        AiHistoryPager(
            scope = scope,
            initial = initial?.let { AiHistoryPage("", it, null, it.size) },
            fetch = { keyword, cursor -> repository.getHomeSessions(keyword, cursor) },
        )
    }
    // `searchText` mirrors the text field on every keystroke. `keyword` is the held-back, trimmed
    // value that actually drives loading.
    var searchText by remember { mutableStateOf("") }
    var keyword by remember { mutableStateOf("") }

    // Each new `searchText` cancels the running effect, and with it the pending delay. `keyword`
    // therefore changes only after typing stops for `AiHistorySearchDelayMs`. The effect also runs
    // once on first composition, but that just sets the empty keyword again.
    LaunchedEffect(searchText) {
        delay(AiHistorySearchDelayMs)
        keyword = searchText.trim()
    }
    // Reloads when the keyword or `refreshKey` changes, and never when `initial` is given. Because
    // `keyword` is trimmed state, typing a trailing space sets the same value again and triggers
    // no reload.
    LaunchedEffect(keyword, refreshKey) { if (initial == null) pager.load(keyword) }

    val page = pager.page
    // Rebuilt only when the pager exposes a new page object. Only neighbouring sessions are
    // merged, so the server's order decides the sections. For example, labels 今天, 今天, 昨天 give two
    // groups, [今天: s1, s2] and [昨天: s3], while a label that reappears later starts a new group.
    val groups = remember(page) {
        buildList<Pair<String, MutableList<AiHomeSession>>> {
            page?.sessions.orEmpty().forEach { session ->
                val label = dayLabel(session.updatedAt)
                val last = lastOrNull()
                if (last != null && last.first == label) last.second.add(session)
                else add(label to mutableListOf(session))
            }
        }
    }

    val listState = rememberLazyListState()
    // The flow turns layout changes into a single true/false "near end" value.
    // `distinctUntilChanged` makes `loadMore` fire once per switch to true rather than on every
    // scroll frame. For example, with 30 items and the last visible index at 25, 25 >= 30 - 5, so
    // it fires. After the appended page grows the total, the value drops back to false until the
    // user nears the new end.
    LaunchedEffect(listState, pager) {
        // 滚动到距末尾 AiHistoryEndItems 条以内时加载下一页
        snapshotFlow {
            val info = listState.layoutInfo
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Reading `pager.page` here keeps `loadMore` from running before the first page
            // exists. If no item is visible, `lastVisible` falls back to 0.
            pager.page != null && lastVisible >= info.totalItemsCount - AiHistoryEndItems
        }
            .distinctUntilChanged()
            .collect { nearEnd -> if (nearEnd) pager.loadMore() }
    }

    Column(modifier = Modifier.fillMaxSize().background(PrilevioAiColors.card)) {
        // 头部
        Row(
            modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Box(
                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(12.dp))
                    .background(PrilevioAiColors.secondary),
                contentAlignment = Alignment.Center,
            ) {
                Icon(PrilevioAiIcons.history, contentDescription = null, modifier = Modifier.size(20.dp), tint = PrilevioAiColors.primary)
            }
            Column(modifier = Modifier.weight(1f)) {
                Text("历史对话", color = PrilevioAiColors.foreground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                // The prefix depends on the keyword the page was fetched with, so "找到" means a
                // filtered count and "共" the full count.
                page?.let {
                    Text(
                        (if (it.keyword.isNotEmpty()) "找到 " else "共 ") + "${it.total} 条会话",
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 12.sp,
                    )
                }
            }
            // The close button exists only when a close callback is supplied.
            onClose?.let {
                Box(
                    modifier = Modifier.size(32.dp).clip(CircleShape)
                        .background(PrilevioAiColors.muted)
                        .semantics { contentDescription = "关闭" }
                        .clickable(onClick = it),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(PrilevioAiIcons.x, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
                }
            }
        }

        // 搜索框
        Row(
            modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp)
                .fillMaxWidth().height(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(12.dp))
                .background(PrilevioAiColors.input)
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Icon(PrilevioAiIcons.search, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
            Box(modifier = Modifier.weight(1f)) {
                BasicTextField(
                    value = searchText,
                    onValueChange = { searchText = it.take(AiHistoryKeywordMaxLength) },
                    modifier = Modifier.fillMaxWidth().semantics { contentDescription = "搜索历史对话" },
                    textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 14.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(PrilevioAiColors.primary),
                )
                // The placeholder shares the Box with the field and is drawn over it only while
                // the text is empty.
                if (searchText.isEmpty()) {
                    Text("搜索历史对话", color = PrilevioAiColors.mutedForeground, fontSize = 14.sp)
                }
            }
        }

        when {
            // Failure is checked before `page == null`, so a failed first load shows retry instead
            // of an endless spinner. A tap reloads with the current keyword.
            pager.failed -> Row(
                modifier = Modifier.fillMaxWidth().clickable { pager.load(keyword) }.padding(24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            ) {
                Icon(PrilevioAiIcons.refreshCw, contentDescription = null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.mutedForeground)
                Text("没有加载出来，点击重试", color = PrilevioAiColors.mutedForeground, fontSize = 13.sp)
            }

            // No page yet and no failure means the first load is still running.
            page == null -> Box(
                modifier = Modifier.fillMaxWidth().padding(24.dp),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp,
                )
            }

            else -> LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                contentPadding = PaddingValues(bottom = 24.dp),
            ) {
                // The empty-state text uses the page's own keyword, not the live search text.
                // While a new search is held back, it still names the previous keyword.
                if (groups.isEmpty()) {
                    item {
                        Column(
                            modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            Box(
                                modifier = Modifier.size(56.dp).clip(RoundedCornerShape(16.dp)).background(PrilevioAiColors.muted),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(PrilevioAiIcons.messageCircleMore, contentDescription = null, modifier = Modifier.size(28.dp), tint = PrilevioAiColors.mutedForeground)
                            }
                            Text(
                                if (page.keyword.isNotEmpty()) "没有找到${page.keyword}的历史对话" else "还没有历史对话",
                                color = PrilevioAiColors.mutedForeground,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                            )
                            Text("直接开始一段新的对话吧", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                        }
                    }
                }
                // Header keys join the index with the label, so a label that repeats in separate
                // groups still gives unique keys. Session keys are their ids, so ids must be
                // unique across the whole list, as LazyColumn requires distinct keys.
                groups.forEachIndexed { index, (label, sessions) ->
                    item(key = "section:$index:$label") {
                        Text(
                            label,
                            modifier = Modifier.padding(start = 24.dp, top = 16.dp, bottom = 6.dp),
                            color = PrilevioAiColors.mutedForeground,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    items(
                        sessions,
                        key = { it.id },
                    ) { session ->
                        SessionRow(
                            session = session,
                            recent = label == "今天" || label == "昨天",
                            active = session.id == activeSessionId,
                            onPress = { onOpen(session) },
                        )
                    }
                }
                // The footer reflects the pager's load-more state. Any other state adds no item,
                // so nothing is drawn below the last row.
                when (pager.more) {
                    AiHistoryMore.Loading -> item(key = "more") {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            horizontalArrangement = Arrangement.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(14.dp), color = PrilevioAiColors.mutedForeground, strokeWidth = 2.dp,
                            )
                        }
                    }
                    AiHistoryMore.Failed -> item(key = "more") {
                        // Retry calls `loadMore` again rather than reloading, so pages already
                        // loaded stay in place.
                        androidx.compose.material3.TextButton(
                            onClick = { pager.loadMore() },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("继续加载失败，点击重试", color = PrilevioAiColors.mutedForeground, fontSize = 13.sp) }
                    }
                    else -> Unit
                }
            }
        }
    }
}

/** 一条会话行：工具图标 + 标题 + 标签/时间。 */
@Composable
private fun SessionRow(
    session: AiHomeSession,
    recent: Boolean,
    active: Boolean,
    onPress: () -> Unit,
) {
    // Sessions whose `bundleId` maps to no tool fall back to a muted icon background, the generic
    // message icon and no tool tag.
    val tool = prilevioAiToolForSession(session.bundleId)
    val accent = tool?.color ?: PrilevioAiColors.mutedForeground
    Row(
        modifier = Modifier.padding(horizontal = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(if (active) PrilevioAiColors.primary.tint(0.08f) else Color.Transparent)
            .semantics { selected = active }
            .clickable(onClick = onPress)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Box(
            modifier = Modifier.size(36.dp).clip(RoundedCornerShape(10.dp))
                .background(if (tool != null) accent.tint(0.10f) else PrilevioAiColors.muted),
            contentAlignment = Alignment.Center,
        ) {
            Icon(tool?.icon ?: PrilevioAiIcons.messageCircleMore, contentDescription = null, modifier = Modifier.size(18.dp), tint = accent)
        }
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(session.title, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (tool != null) {
                    Text(
                        tool.title,
                        modifier = Modifier.clip(RoundedCornerShape(4.dp))
                            .background(accent.tint(0.10f))
                            .padding(horizontal = 6.dp, vertical = 1.dp),
                        color = accent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                // Rows in the "今天" and "昨天" sections show only a 24-hour time, since the header
                // already gives the day. Older rows add month and day. An unparsable time shows
                // empty text.
                val timeText = localTime(session.updatedAt)?.format(
                    DateTimeFormatter.ofPattern(if (recent) "HH:mm" else "M月d日 HH:mm"),
                ).orEmpty()
                Text(timeText, color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Returns nothing when hidden, so the list and its pager leave composition. Each reopening builds
 * a fresh pager and reloads from the start. The wrapped open callback runs `onClose` before
 * `onOpen`, so the sheet is dismissed before the chosen session is handled. `side` picks a
 * full-screen dialog with a fixed 360 dp panel on the right; otherwise a bottom sheet is used.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AiHistorySheet(
    visible: Boolean,
    side: Boolean,
    activeSessionId: String? = null,
    onOpen: (AiHomeSession) -> Unit,
    onClose: () -> Unit,
) {
    if (!visible) return
    val list: @Composable () -> Unit = {
        val handleOpen = remember(onClose, onOpen) {
            { s: AiHomeSession ->
                onClose()
                onOpen(s)
            }
        }
        AiHistoryList(
            onOpen = handleOpen,
            activeSessionId = activeSessionId,
            onClose = onClose,
        )
    }
    if (side) {
        // `usePlatformDefaultWidth = false` lets the Row span the whole window width instead of
        // the platform's dialog width.
        Dialog(
            onDismissRequest = onClose,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            Row(modifier = Modifier.fillMaxSize()) {
                // The left area takes up all the width not used by the panel and acts as a
                // tap-to-close backdrop.
                Box(
                    modifier = Modifier.weight(1f).fillMaxHeight()
                        .background(Color(0x660F172A))
                        .semantics { contentDescription = "关闭历史记录" }
                        .clickable(onClick = onClose),
                )
                Box(
                    modifier = Modifier.width(360.dp).fillMaxHeight()
                        .background(PrilevioAiColors.card),
                ) { list() }
            }
        }
    } else {
        ModalBottomSheet(
            onDismissRequest = onClose,
            sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
            containerColor = PrilevioAiColors.card,
        ) {
            // The content is limited to 90% of the available height.
            Box(modifier = Modifier.fillMaxHeight(0.9f)) { list() }
        }
    }
}

/**
 * Because `initial` is supplied, the preview never calls the repository, and "s1" is shown as the
 * active row.
 */
@androidx.compose.ui.tooling.preview.Preview
@Composable
private fun AiHistoryListPreview() {
    // `toString` keeps the offset, so these times parse. Today, one day back and 40 days back give
    // "今天", "昨天" and a month label, or the year-qualified form if 40 days back falls in the
    // previous year.
    val now = OffsetDateTime.now()
    AiHistoryList(
        onOpen = {},
        activeSessionId = "s1",
        onClose = {},
        initial = listOf(
            AiHomeSession("s1", "apdm", "给半年没到店的客户发保养券", now.toString()),
            AiHomeSession("s2", "workshop", "这台车的刹车片还能用多久", now.minusDays(1).toString()),
            AiHomeSession("s3", "sales_coaching", "练习保养推荐话术", now.minusDays(40).toString()),
        ),
    )
}
