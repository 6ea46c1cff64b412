/*
 * Pure helpers for the BI dashboard screens that turn domain values into Chinese labels, card move
 * placements, grouped and sorted dashboard lists, time labels, toast buttons and preview card
 * sets. No mutable state is shared: each function derives its result from its arguments plus the
 * constant tables above, and the current time is a default parameter so callers can pin it. The
 * date-choice helpers form a round trip: biDateChoiceParam writes the text that
 * biDateChoiceOfParam reads back, with Saved mapping to no param at all. biSaveFiltersOp,
 * biRequestFilters and biEffectiveRange read the same choice to produce a save op, one-off request
 * filters or the range in force.
 */
package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.data.BiApiException
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiDashboardLayout
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiDashboardPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardRevisionView
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiDashboardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiDraftDetail
import com.cyterio.inspectionkit.bi.domain.BiLayoutItem
import com.cyterio.inspectionkit.bi.domain.BiPlacement
import com.cyterio.inspectionkit.bi.domain.BiPlacementAnchor
import com.cyterio.inspectionkit.bi.domain.BiPlacementEdge
import com.cyterio.inspectionkit.bi.domain.BiPreviewCardState
import com.cyterio.inspectionkit.bi.domain.BiRelativeTimePreset
import com.cyterio.inspectionkit.bi.domain.BiRevisionSource
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.biRollingTimeRangeOfText

import java.text.Collator
import java.util.Locale

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/** 看板「当前生效」的全局日期 param：字面量 "cards" 表示逐卡各用各的范围。 */
private const val kCardsOwnParam: String = "cards"

/** 日期选择里列出的相对预设及其文案。第一个：今天。 */
internal val kBiDateRangeOptions: List<BiDateRangeOption> = listOf(
    BiDateRangeOption(BiRelativeTimePreset.Today, "今天"),
    BiDateRangeOption(BiRelativeTimePreset.Last7Days, "近7天"),
    BiDateRangeOption(BiRelativeTimePreset.Last30Days, "近30天"),
    BiDateRangeOption(BiRelativeTimePreset.ThisMonth, "本月"),
    BiDateRangeOption(BiRelativeTimePreset.LastMonth, "上月"),
    BiDateRangeOption(BiRelativeTimePreset.Last90Days, "近90天"),
    BiDateRangeOption(BiRelativeTimePreset.ThisYear, "今年"),
    BiDateRangeOption(BiRelativeTimePreset.Last12Months, "近12个月"),
)

/** 自定义区间的文本 param 格式：`起始日~结束日`（本地日期）。 */
private val kAbsoluteParam: Regex = Regex("""^(\d{4}-\d{2}-\d{2})~(\d{4}-\d{2}-\d{2})$""")

/** 员工看板按名字排序用的中文排序规则。 */
private val kZhCollator: Collator = Collator.getInstance(Locale.CHINA)

/**
 * A visibility with no entry here looks up as null, so callers must handle a missing tag.
 */
internal val kBiVisibilityTags: Map<BiDashboardVisibility, String> = mapOf(
    BiDashboardVisibility.Private to "私有",
    BiDashboardVisibility.Store to "门店可见",
)

/**
 * None maps to an empty string rather than being absent, so a lookup for None yields "" instead of
 * null.
 */
internal val kBiPermissionLabels: Map<BiDashboardPermission, String> = mapOf(
    BiDashboardPermission.None to "",
    BiDashboardPermission.View to "只读",
    BiDashboardPermission.Edit to "可编辑",
    BiDashboardPermission.Manage to "我的",
)

/** 卡片移动后的提示文案。 */
internal val kBiCardMoveTexts: Map<BiCardMove, String> = mapOf(
    BiCardMove.Up to "已上移",
    BiCardMove.Down to "已下移",
    BiCardMove.First to "已移到最前",
    BiCardMove.Last to "已移到最后",
)

/** 把卡片按 [move] 移动所需的放置位置；卡片不在 [order] 中或已到头时返回 null。 */
internal fun biCardMovePlacement(order: List<String>, cardId: String, move: BiCardMove): BiPlacement? {
    // indexOf returns the first match, so with duplicate ids only the first position counts.
    val index = order.indexOf(cardId)
    if (index < 0) return null
    val isFirst = index == 0
    val isLast = index == order.lastIndex
    // For order [a, b, c], moving b Up gives Before(a) and Down gives After(c), while First and
    // Last anchor to an edge rather than a card; each case returns null at its own end, so no
    // no-op move is produced.
    return when (move) {
        BiCardMove.Up -> if (isFirst) null else BiPlacement(BiPlacementAnchor.Before(order[index - 1]))
        BiCardMove.Down -> if (isLast) null else BiPlacement(BiPlacementAnchor.After(order[index + 1]))
        BiCardMove.First -> if (isFirst) null else BiPlacement(BiPlacementAnchor.Edge(BiPlacementEdge.Top))
        BiCardMove.Last -> if (isLast) null else BiPlacement(BiPlacementAnchor.Edge(BiPlacementEdge.Bottom))
    }
}

/** 可编辑且多于一张卡时，给出该卡是否在首位 / 末位；否则不提供移动。 */
internal fun biCardMoves(canEdit: Boolean, order: List<String>, cardId: String): BiCardMoves? {
    // The index is taken before the guards, and a single-card order yields null even when
    // editable, since there is nowhere to move.
    val index = order.indexOf(cardId)
    if (!canEdit || order.size <= 1 || index < 0) return null
    // Arguments are positional (isFirst, isLast); for order [a, b] and card b this is (false,
    // true).
    return BiCardMoves(index == 0, index == order.lastIndex)
}

/** 自由布局的阅读顺序：先按行（y），再按列（x）。 */
internal fun biReadingOrder(items: List<BiLayoutItem>): List<BiLayoutItem> =
    items.sortedWith(compareBy({ it.y }, { it.x }))

/** 布局对应的单列卡片顺序。 */
internal fun biStackedCardIds(layout: BiDashboardLayout): List<String> = when (layout) {
    is BiDashboardLayout.Preset -> layout.order
    is BiDashboardLayout.Custom -> biReadingOrder(layout.items).map { it.cardId }
}

/** 布局顺序中仍存在于 [cards] 的卡片 id。 */
internal fun biLiveOrder(layout: BiDashboardLayout, cards: List<BiCardView>): List<String> {
    // A set makes each membership check constant time; layout ids whose card is gone are dropped,
    // and cards missing from the layout are not appended.
    val ids = cards.mapTo(HashSet()) { it.id }
    return biStackedCardIds(layout).filter { it in ids }
}

/** 组合规则：默认的排前面，再按更新时间倒序。 */
internal val biByDefaultThenRecent: Comparator<BiDashboardSummary> =
    Comparator { a, b ->
        if (a.isDefault != b.isDefault) (if (a.isDefault) -1 else 1)
        else b.updatedAt.compareTo(a.updatedAt)
    }

/**
 * Only Edit and Manage allow editing; View and None do not.
 */
internal fun biCanEdit(permission: BiDashboardPermission): Boolean =
    permission == BiDashboardPermission.Edit || permission == BiDashboardPermission.Manage

/** 看板的对象成员不是所有者本人时，算作员工看板。 */
internal fun biIsStaffDashboard(item: BiDashboardSummary): Boolean =
    item.subjectMemberId != null && item.subjectMemberId != item.ownerMemberId

/** 看板列表分节：我的、共享给我、员工看板（按员工名排序）。 */
internal fun biDashboardSections(items: List<BiDashboardSummary>): BiDashboardSections {
    // Manage is the dividing line: managed dashboards split into mine and staff, and every other
    // permission lands in shared.
    val managed = items.filter { it.permission == BiDashboardPermission.Manage }
    val mine = managed.filter { !biIsStaffDashboard(it) }.sortedWith(biByDefaultThenRecent)
    val shared = items.filter { it.permission != BiDashboardPermission.Manage }.sortedWith(biByDefaultThenRecent)
    // Staff dashboards sort by subjectName, falling back to the dashboard name when it is null,
    // using the China-locale collator rather than code-point order.
    val staff = managed.filter { biIsStaffDashboard(it) }.sortedWith(
        Comparator { a, b -> kZhCollator.compare(a.subjectName ?: a.name, b.subjectName ?: b.name) }
    )
    return BiDashboardSections(mine, shared, staff)
}

/** 看板选择器分组；只剩一组时不显示组名。 */
internal fun biPickerGroups(items: List<BiDashboardSummary>): List<Pair<String?, List<BiDashboardSummary>>> {
    // Same split as biDashboardSections, but the input order is kept, since nothing is sorted
    // here.
    val mine = items.filter { it.permission == BiDashboardPermission.Manage && !biIsStaffDashboard(it) }
    val staff = items.filter { it.permission == BiDashboardPermission.Manage && biIsStaffDashboard(it) }
    val shared = items.filter { it.permission != BiDashboardPermission.Manage }
    // The group order is mine, staff, shared, unlike the sections order (mine, shared, staff);
    // empty groups are dropped.
    val groups = listOf(
        "我的看板" to mine,
        "员工看板" to staff,
        "共享给我" to shared,
    ).filter { it.second.isNotEmpty() }
    // Exactly one non-empty group loses its title; no groups gives an empty list, and two or three
    // keep their titles.
    return if (groups.size == 1) listOf(null to groups[0].second) else groups
}

/**
 * A source with no entry looks up as null, which biRevisionTitle turns into empty text after the
 * number.
 */
internal val kBiRevisionSourceLabels: Map<BiRevisionSource, String> = mapOf(
    BiRevisionSource.Manual to "手动修改",
    BiRevisionSource.Ai to "AI 修改",
    BiRevisionSource.Undo to "撤销",
    BiRevisionSource.Add to "添加图表",
    BiRevisionSource.Create to "创建看板",
)

/** ISO 时间 → 展示标签：今天 HH:mm / 同年 M月d日 HH:mm / 更早 yyyy年M月d日；解析不了原样返回。 */
internal fun biTimeLabel(
    iso: String,
    now: ZonedDateTime = ZonedDateTime.now(),
    zone: ZoneId = now.zone,
): String {
    // Unparseable input is returned unchanged instead of throwing.
    val instant = biInstant(iso, zone) ?: return iso
    // now is moved into zone before taking its date, so "today" is judged in the same zone as the
    // timestamp even if now carries another zone.
    val today = now.withZoneSameInstant(zone).toLocalDate()
    // A date later this year also gets the month-day form, and one in a later year gets the
    // full-year form without a time.
    val date = instant.toLocalDate()
    return when {
        date == today -> "今天 ${instant.format(DateTimeFormatter.ofPattern("HH:mm"))}"
        date.year == today.year -> instant.format(DateTimeFormatter.ofPattern("M月d日 HH:mm"))
        else -> instant.format(DateTimeFormatter.ofPattern("yyyy年M月d日"))
    }
}

/** 解析 ISO 时间：依次尝试带偏移、`Instant`、无偏移本地时间（空格可代替 `T`），规整到 [zone]；都失败返回 null。 */
private fun biInstant(iso: String, zone: ZoneId): ZonedDateTime? {
    // Trimming first keeps surrounding whitespace from failing every parser.
    val raw = iso.trim()
    // The offset form goes first so an explicit offset is honoured, then it is converted to the
    // same instant in zone; each attempt is wrapped in runCatching, so a parse exception becomes
    // null and the next form is tried.
    val offset = runCatching { OffsetDateTime.parse(raw).atZoneSameInstant(zone) }.getOrNull()
    if (offset != null) return offset
    val instant = runCatching { Instant.parse(raw).atZone(zone) }.getOrNull()
    if (instant != null) return instant
    // Text without an offset is read as local time in zone; replacing every space with T lets
    // "date time" text parse.
    return runCatching { LocalDateTime.parse(raw.replace(' ', 'T')).atZone(zone) }.getOrNull()
}

/** 版本面板标题：#版本号 + 中文来源。 */
internal fun biRevisionTitle(item: BiDashboardRevisionView): String =
    "#${item.revision} ${item.source?.let { kBiRevisionSourceLabels[it] }.orEmpty()}"

/** 版本面板事实行：操作人 + 时间 + 图表数，空项略去。 */
internal fun biRevisionFacts(item: BiDashboardRevisionView, now: ZonedDateTime = ZonedDateTime.now()): String =
    listOf(item.createdByName, biTimeLabel(item.createdAt, now), "${item.cardCount} 张图表")
        .filter { !it.isNullOrEmpty() }
        .joinToString(" · ")

/** 版本面板操作：只有当前版本有操作；版本号大于 0 可撤销，否则只标为当前。 */
internal fun biRevisionAction(item: BiDashboardRevisionView, current: Int): BiRevisionAction? = when {
    // Only the row whose revision equals current gets an action; every older row gets none.
    item.revision != current -> null
    // At revision 0 or below, the current row is only marked as current, with no undo.
    item.revision > 0 -> BiRevisionAction.Undo
    else -> BiRevisionAction.Current
}

/** 删除确认弹窗正文：告知共享给的成员会一起丢访问。 */
internal fun biDeleteDashboardMessage(item: BiDashboardSummary): String =
    "删除「${item.name}」后，看板上的 ${item.cardCount} 张图表也会一起删除，共享给的成员将无法再查看。"

/** 看板卡片事实行：图表数 + 更新时间；非自己的看板前面加所有者。 */
internal fun biDashboardTileFacts(item: BiDashboardSummary, now: ZonedDateTime = ZonedDateTime.now()): String {
    // For a shared dashboard owned by X with 3 cards, the result is "来自 X · 3 张图表 · 更新于 …".
    val facts = mutableListOf("${item.cardCount} 张图表", "更新于 ${biTimeLabel(item.updatedAt, now)}")
    // The owner prefix appears only when the user does not manage the dashboard and an owner name
    // is present; index 0 puts it first.
    if (item.permission != BiDashboardPermission.Manage && !item.ownerName.isNullOrEmpty()) {
        facts.add(0, "来自 ${item.ownerName}")
    }
    return facts.joinToString(" · ")
}

/**
 * Matched by the exact subCode string of a BiApiException; any other Throwable type is never a
 * conflict.
 */
internal fun isBiRevisionConflict(error: Throwable): Boolean =
    error is BiApiException && error.subCode == "bi_dashboard_revision_conflict"

/**
 * Same exact-string test on subCode; a different subCode or exception type returns false.
 */
internal fun isBiStoreNotEnabled(error: Throwable): Boolean =
    error is BiApiException && error.subCode == "store_feature_not_enabled"

// The receiver forms the pages call.
@JvmName("isBiRevisionConflictOf")
internal fun Throwable.isBiRevisionConflict(): Boolean = isBiRevisionConflict(this)

/**
 * An extension compiles to a static method taking the receiver as its first parameter, which would
 * clash with the top-level Throwable functions; the JvmName annotations keep both signatures
 * distinct.
 */
@JvmName("isBiStoreNotEnabledOf")
internal fun Throwable.isBiStoreNotEnabled(): Boolean = isBiStoreNotEnabled(this)

/**
 * Plain equality, so two nulls count as the same range, which lets a null override match a saved
 * null range.
 */
internal fun biSameTimeRange(a: BiTimeRange?, b: BiTimeRange?): Boolean = a == b

/** 把选中的日期保存为看板筛选的操作；沿用已保存的则无需操作。 */
internal fun biSaveFiltersOp(choice: BiDateChoice): BiDashboardOp.SetFilters? = when (choice) {
    // Saved needs no op; an Override whose range is null still produces SetFilters, saving the
    // per-card setting.
    BiDateChoice.Saved -> null
    is BiDateChoice.Override -> BiDashboardOp.SetFilters(BiDashboardFilters(choice.range))
}

/**
 * An override of null means no dashboard-wide range, so each card uses its own.
 */
internal fun biEffectiveRange(choice: BiDateChoice, saved: BiDashboardFilters): BiTimeRange? = when (choice) {
    BiDateChoice.Saved -> saved.dateRange
    is BiDateChoice.Override -> choice.range
}

/** 请求时附带的临时筛选；沿用已保存的则不附带。 */
internal fun biRequestFilters(choice: BiDateChoice): BiDashboardFilters? = when (choice) {
    // Same mapping as biSaveFiltersOp, but it yields filters for a single request instead of an op
    // to persist.
    BiDateChoice.Saved -> null
    is BiDateChoice.Override -> BiDashboardFilters(choice.range)
}

/** 日期选择 → 文本 param；沿用已保存的返回 null。 */
internal fun biDateChoiceParam(choice: BiDateChoice): String? = when (choice) {
    // Saved gives null so no param is written; a rolling range with count 3 that includes the
    // current period becomes "rolling:<unit wire>:3:current", and an absolute one becomes
    // "from~to".
    BiDateChoice.Saved -> null
    is BiDateChoice.Override -> when (val range = choice.range) {
        // A null override is written as the literal kCardsOwnParam, which biDateChoiceOfParam
        // checks before any other form.
        null -> kCardsOwnParam
        is BiTimeRange.Relative -> range.preset.wire
        is BiTimeRange.Rolling ->
            "rolling:${range.unit.wire}:${range.count}:${if (range.includeCurrent) "current" else "whole"}"
        is BiTimeRange.Absolute -> "${range.from}~${range.to}"
    }
}

/** 文本 param → 日期选择；空或无法识别时沿用已保存的。 */
internal fun biDateChoiceOfParam(param: String?): BiDateChoice {
    // Null and empty both mean the saved range is kept.
    if (param.isNullOrEmpty()) return BiDateChoice.Saved
    if (param == kCardsOwnParam) return BiDateChoice.Override(null)
    // Presets match only on their exact wire text.
    val preset = BiRelativeTimePreset.values().firstOrNull { it.wire == param }
    if (preset != null) return BiDateChoice.Override(BiTimeRange.Relative(preset))
    // Rolling text is parsed elsewhere; a non-null result wins before the absolute form is tried.
    val rolling = biRollingTimeRangeOfText(param)
    if (rolling != null) return BiDateChoice.Override(rolling)
    // The pattern is anchored at both ends, so find succeeds only when the whole param is
    // "date~date".
    val match = kAbsoluteParam.find(param)
    // The dates are compared as strings; in zero-padded yyyy-MM-dd form this follows calendar
    // order, so a reversed range falls through to Saved while equal dates give a one-day range.
    if (match != null && match.groupValues[1] <= match.groupValues[2]) {
        return BiDateChoice.Override(BiTimeRange.Absolute(match.groupValues[1], match.groupValues[2]))
    }
    // Anything unrecognised falls back to the saved range rather than failing.
    return BiDateChoice.Saved
}

/** 选中的范围与已保存的相同时视为沿用已保存的。 */
internal fun biPickRange(range: BiTimeRange?, saved: BiDashboardFilters): BiDateChoice =
    if (biSameTimeRange(range, saved.dateRange)) BiDateChoice.Saved else BiDateChoice.Override(range)

/**
 * True when the range is neither a listed option nor the saved range, for example an absolute
 * range the user picked.
 */
internal fun biOwnCustomRange(current: BiTimeRange?, saved: BiDashboardFilters): Boolean =
    !biListedRange(current) && !biSameTimeRange(current, saved.dateRange)

/**
 * Null counts as listed; otherwise the range must equal Relative of one of the presets in
 * kBiDateRangeOptions.
 */
internal fun biListedRange(range: BiTimeRange?): Boolean =
    range == null || kBiDateRangeOptions.any { o -> biSameTimeRange(BiTimeRange.Relative(o.preset), range) }

internal const val kBiNotEnabledText: String = "当前门店尚未开通经营分析，或账号不可用。"

/** BI 通报停留时长（8 秒）。 */
internal const val kBiToastShownMs: Long = 8_000

/** 浮层轻通报文案。 */
internal fun biToastText(toast: BiDashboardToast): String = when (toast) {
    is BiDashboardToast.Applied -> toast.text
    is BiDashboardToast.ChatApplied -> toast.text
    is BiDashboardToast.Undone -> "已撤销上一次修改"
    is BiDashboardToast.ChatUndone -> "已撤销上一次修改"
    is BiDashboardToast.Notice -> toast.text
}

/** 通报对应的版本号；纯提示没有版本。 */
private fun revisionOrNull(toast: BiDashboardToast): Int? = when (toast) {
    is BiDashboardToast.Applied -> toast.revision
    is BiDashboardToast.ChatApplied -> toast.revision
    is BiDashboardToast.ChatUndone -> toast.revision
    is BiDashboardToast.Undone -> toast.revision
    is BiDashboardToast.Notice -> null
}

/**
 * 轻通报按钮：版本对得上且允许撤销才出按钮；修改后显示「撤销」、撤销后显示「恢复」。
 */
internal fun biToastAction(toast: BiDashboardToast?, revision: Int, canUndo: Boolean): String? {
    // No toast means no button.
    toast ?: return null
    // When undo is not allowed, the button is hidden whatever the toast is.
    if (!canUndo) return null
    // A Notice has no revision, so null never equals revision and it gets no button; a toast from
    // an older revision loses its button once the dashboard has moved on.
    if (revisionOrNull(toast) != revision) return null
    // Both undone kinds offer restore, and every other toast with a revision offers undo.
    return if (toast is BiDashboardToast.Undone || toast is BiDashboardToast.ChatUndone) "恢复" else "撤销"
}

/** 通报来自 AI 对话时，撤销也走对话。 */
internal fun biUndoByChat(toast: BiDashboardToast?): Boolean =
    toast is BiDashboardToast.ChatApplied || toast is BiDashboardToast.ChatUndone

/** 走对话的撤销在对话忙时不可用。 */
internal fun biCanUndo(toast: BiDashboardToast?, chatBusy: Boolean): Boolean =
    !biUndoByChat(toast) || !chatBusy

/** 对话通报对应的撤销意图；非对话通报返回 null。 */
internal fun biChatUndoAnswer(dashboardId: String, toast: BiDashboardToast?): BiAnswer.Undo? = when (toast) {
    is BiDashboardToast.ChatApplied -> BiAnswer.Undo(dashboardId, toast.revision)
    is BiDashboardToast.ChatUndone -> BiAnswer.Undo(dashboardId, toast.revision)
    else -> null
}

/** 对话回复对看板的结果：放弃修改无结果，撤销为 Undone，其余为 Changed。 */
internal fun biChatOutcome(answer: BiAnswer): BiChatOutcome? = when (answer) {
    is BiAnswer.DiscardChanges -> null
    is BiAnswer.Undo -> BiChatOutcome.Undone
    else -> BiChatOutcome.Changed
}

/** ISO-8601 时间转 epoch 毫秒；解析不了（空串/脏数据）返回最古（Long.MIN）。 */
private fun biEpoch(iso: String): Long =
    biInstant(iso, ZoneId.systemDefault())?.toInstant()?.toEpochMilli() ?: Long.MIN_VALUE

/** 创建时间最新的预览；列表为空时返回 null。 */
internal fun biNewestGhost(ghosts: List<BiDashboardGhost>): BiDashboardGhost? {
    // A linear scan that keeps the first maximum: ties keep the earlier ghost, because the
    // comparison is strict.
    var newest: BiDashboardGhost? = null
    for (ghost in ghosts) {
        // An unparseable createdAt maps to Long.MIN_VALUE and loses to any parseable one; the
        // first ghost is taken unconditionally, and both timestamps are re-parsed on every step.
        if (newest == null || biEpoch(ghost.createdAt) > biEpoch(newest.createdAt)) {
            newest = ghost
        }
    }
    return newest
}

/** 预览只在基于当前版本时展示。 */
internal fun biShownGhost(ghost: BiDashboardGhost?, revision: Int?): BiDashboardGhost? =
    if (ghost == null || revision == null || ghost.baseRevision != revision) null else ghost

/** 预览要展示的卡片：新增卡取自草稿，保留卡沿用现有卡（标题按预览），删除卡只记标题。 */
internal fun biGhostCards(
    dashboard: BiDashboardView,
    ghost: BiDashboardGhost,
    drafts: Map<String, BiDraftDetail>,
): BiGhostCards {
    // Existing cards are indexed by id so kept preview cards are found directly; with duplicate
    // ids the last card wins.
    val byId = dashboard.cards.associateBy { it.id }
    val cards = ArrayList<BiCardView>()
    // Insertion order follows the preview, and a repeated preview id overwrites its earlier state.
    val states = LinkedHashMap<String, BiPreviewCardState>()
    val removedTitles = ArrayList<String>()
    // A state is recorded for every preview card, even one that ends up with no card in the list.
    for (card in ghost.preview.cards) {
        states[card.id] = card.state
        when (card.state) {
            // A removed card contributes only its title, not a card.
            BiPreviewCardState.Removed -> removedTitles.add(card.title)
            // An added card is built from its draft; if draftId is null or the draft is not in
            // drafts, no card is added but its state stays recorded.
            BiPreviewCardState.Added -> {
                val detail = card.draftId?.let { drafts[it] }
                if (detail != null) {
                    cards.add(
                        BiCardView(
                            card.id, card.title, detail.spec, detail.viz, detail.id, 0L,
                            detail.createdAt, detail.createdAt,
                        )
                    )
                }
            }
            else -> {
                // Other states reuse the live card, copying only when the preview title differs; a
                // card missing from the dashboard is skipped.
                val view = byId[card.id]
                if (view != null) {
                    cards.add(if (view.title == card.title) view else view.copy(title = card.title))
                }
            }
        }
    }
    // The layout comes from the preview rather than the dashboard, so it can reference cards that
    // were skipped above.
    return BiGhostCards(ghost.preview.layout, cards, states, removedTitles)
}

/** 预览中新增卡引用的草稿 id。 */
internal fun biGhostDraftIds(ghost: BiDashboardGhost?): List<String> =
    (ghost?.preview?.cards ?: emptyList())
        .filter { it.state == BiPreviewCardState.Added && it.draftId != null }
        .map { it.draftId!! }
