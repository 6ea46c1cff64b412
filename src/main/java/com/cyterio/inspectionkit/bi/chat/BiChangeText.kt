/*
 * Turns a change-set detail into the Chinese strings its inline card shows. biChangePhase derives
 * the display phase from the status and expiry time. biChangeTitles builds a card-id-to-title map
 * that biChangeEntryText passes to biPlacementText, so placement sentences can name neighbouring
 * cards. For updated cards, each BiCardChange becomes a clause through biCardChangeText. Every
 * value goes through BiJs.stringOf and a label table, falling back to the raw string. All
 * functions are pure and share only read-only tables.
 */
package com.cyterio.inspectionkit.bi.chat

import com.cyterio.inspectionkit.bi.domain.BiCardChange
import com.cyterio.inspectionkit.bi.domain.BiCardChangeField
import com.cyterio.inspectionkit.bi.domain.BiChangeEntry
import com.cyterio.inspectionkit.bi.domain.BiChangeKind
import com.cyterio.inspectionkit.bi.domain.BiChangeSetDetail
import com.cyterio.inspectionkit.bi.domain.BiChangeSetStatus
import com.cyterio.inspectionkit.bi.domain.BiJs
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiPlacement
import com.cyterio.inspectionkit.bi.domain.BiPlacementAnchor
import com.cyterio.inspectionkit.bi.domain.BiPlacementEdge
import com.cyterio.inspectionkit.bi.domain.BiPlacementSize
import com.cyterio.inspectionkit.bi.domain.BiRelativeTimePreset
import com.cyterio.inspectionkit.bi.domain.BiTimeGrain
import com.cyterio.inspectionkit.bi.domain.BiTimeRange
import com.cyterio.inspectionkit.bi.domain.BiVizStyleOption
import com.cyterio.inspectionkit.bi.domain.BiVizType
import com.cyterio.inspectionkit.bi.domain.biRollingTimeRangeOfText
import com.cyterio.inspectionkit.bi.domain.kBiPaletteNames
import com.cyterio.inspectionkit.bi.domain.chart.biIsoMillis
import com.cyterio.inspectionkit.bi.domain.chart.biTimeRangeLabel
import com.cyterio.inspectionkit.bi.domain.chart.kBiGrainLabels
import com.cyterio.inspectionkit.bi.domain.chart.kBiVizTypeLabels

/**
 * 改动集内联卡的**可读文案**——纯函数工具。
 *
 * 枚举词一律查表成可读中文：`type` 值走 [kBiVizTypeLabels]、`grainId` 走 `kBiGrainLabels`，
 * 显示名不存在才兜底**原样**展示原值。
 */

// region 状态 / 过期

// Stale 状态下已过 expiresAt 的算作 Expired。
fun biChangePhase(detail: BiChangeSetDetail, now: Long): BiChangePhase = when (detail.changeSet.status) {
    BiChangeSetStatus.Pending -> BiChangePhase.Pending
    BiChangeSetStatus.Applied -> BiChangePhase.Applied
    BiChangeSetStatus.Discarded -> BiChangePhase.Discarded
    // Only Stale can turn into Expired, and the check is inclusive: with expiresAt 1000, a now of
    // 1000 gives Expired and 999 gives Stale.
    BiChangeSetStatus.Stale -> {
        val expiresAt = biIsoMillis(detail.changeSet.expiresAt)
        // An expiresAt that biIsoMillis cannot parse yields null, so the set stays Stale.
        if (expiresAt != null && expiresAt <= now) BiChangePhase.Expired else BiChangePhase.Stale
    }
}

// endregion

// region 枚举词 → 中文（查不到才兜底原值）

private fun biValueText(value: Any): String = BiJs.stringOf(value)

/**
 * Null becomes an empty string; an unknown type, or a type with no label, shows its raw string.
 */
private fun biVizTypeText(value: Any?): String = BiVizType.of(value?.let(::biValueText))?.let { kBiVizTypeLabels[it] } ?: value?.let(::biValueText) ?: ""

/** 时间范围 → 中文：滚动范围、`起~止` 字面范围、相对日期；都不是才回落原值。 */
private fun biTimeRangeText(value: Any?, emptyText: String): String {
    if (value == null) return emptyText
    val raw = biValueText(value)
    // The rolling format is tried first, so a rolling text is never split on '~'.
    val rolling = biRollingTimeRangeOfText(raw)
    if (rolling != null) return biTimeRangeLabel(rolling)
    val parts = raw.split('~')
    val end = parts.getOrNull(1)
    // An absolute range needs a non-empty part after the first '~'. "X~Y~Z" becomes Absolute("X",
    // "Y"), and "X~" falls through to the preset lookup.
    if (!end.isNullOrEmpty()) return biTimeRangeLabel(BiTimeRange.Absolute(parts[0], end))
    // Anything left that is not a relative preset is shown exactly as it came in.
    val preset = BiRelativeTimePreset.of(raw) ?: return raw
    return biTimeRangeLabel(BiTimeRange.Relative(preset))
}

private fun biGrainText(value: Any?): String {
    // A null grain means no time bucketing and gets a fixed label, not the raw value.
    if (value == null) return "不分时间"
    return BiTimeGrain.of(biValueText(value))?.let { kBiGrainLabels[it] } ?: biValueText(value)
}

private fun biPaletteText(value: Any?): String {
    // A null palette renders as the default label.
    if (value == null) return "默认"
    return BiPalette.of(biValueText(value))?.let { kBiPaletteNames[it] } ?: biValueText(value)
}

/**
 * For null values, the palette option reads "follows the dashboard"; every other option reads
 * "default".
 */
private fun biStyleValueText(change: BiCardChange, value: Any?): String = if (value != null) biValueText(value) else if (change.option == BiVizStyleOption.Palette) "跟随看板" else "默认"

// endregion

// 没有专门文案的字段统一用的描述。
private val kBiCardChangeFieldTexts = mapOf(
    BiCardChangeField.Dataset to "换了数据集",
    BiCardChangeField.Measures to "调整指标",
    BiCardChangeField.Dimensions to "调整维度",
    BiCardChangeField.Filters to "调整筛选条件",
    BiCardChangeField.Sort to "调整排序",
    BiCardChangeField.Viz to "调整图表样式",
    BiCardChangeField.Blend to "调整数据组合",
)

/** 卡片内一条 [BiCardChange] 差量 → 中文描述：”折线 → 饼图”“只显示前 10 条”…… */
@Suppress("CyclomaticComplexMethod")
fun biCardChangeText(change: BiCardChange): String {
    val from = change.before
    val to = change.after
    // Fields without their own branch fall through to kBiCardChangeFieldTexts, then to a generic
    // "adjust settings" text.
    return when (change.field) {
        BiCardChangeField.Title -> "标题「${from?.let(::biValueText).orEmpty()}」→「${to?.let(::biValueText).orEmpty()}」"
        BiCardChangeField.VizType -> "${biVizTypeText(from)} → ${biVizTypeText(to)}"
        BiCardChangeField.Grain -> "${biGrainText(from)} → ${biGrainText(to)}"
        BiCardChangeField.TimeRange -> "时间 ${biTimeRangeText(from, "不限")} → ${biTimeRangeText(to, "不限")}"
        // Only the new value matters here: a null `to` means no row limit, and `from` is ignored.
        BiCardChangeField.Limit -> if (to == null) "不限条数" else "只显示前 ${biValueText(to)} 条"
        // Uses the option's own label as the prefix, or a generic "style" word when there is no
        // option.
        BiCardChangeField.Style -> "${change.option?.label ?: "样式"} ${biStyleValueText(change, from)} → ${biStyleValueText(change, to)}"
        BiCardChangeField.Series -> "系列 ${from?.let(::biValueText).orEmpty()} → ${to?.let(::biValueText).orEmpty()}"
        BiCardChangeField.Palette -> "配色 ${biPaletteText(from)} → ${biPaletteText(to)}"
        else -> kBiCardChangeFieldTexts[change.field] ?: "调整设置"
    }
}

// region 行级（折叠事件流每条）

private val kSizeLabels = mapOf(
    BiPlacementSize.Small to "小尺寸",
    BiPlacementSize.Medium to "中尺寸",
    BiPlacementSize.Large to "大尺寸",
    BiPlacementSize.Full to "通栏",
)

private fun biPlacementText(placement: BiPlacement?, titles: Map<String, String>): String {
    // The empty string is what biChangeEntryText checks to choose the sentence without a
    // placement.
    if (placement == null) return ""
    // Card ids missing from titles are named generically as "another chart".
    fun near(cardId: String) = "「${titles[cardId] ?: "另一张图表"}」"
    val at = when (val anchor = placement.anchor) {
        is BiPlacementAnchor.Edge -> if (anchor.edge == BiPlacementEdge.Top) "放到最上方" else "放到最下方"
        is BiPlacementAnchor.Before -> "放到${near(anchor.cardId)}前面"
        is BiPlacementAnchor.After -> "放到${near(anchor.cardId)}后面"
    }
    val size = placement.size
    // getValue throws for a size with no entry in kSizeLabels, so every size must be listed there.
    return if (size != null) "$at，${kSizeLabels.getValue(size)}" else at
}

/** [BiChangeEntry] → 一行中文流水（折叠事件流逐条展示的句子）。 */
@Suppress("CyclomaticComplexMethod")
fun biChangeEntryText(entry: BiChangeEntry, titles: Map<String, String>): String {
    val named = "「${entry.title}」"
    val placement = biPlacementText(entry.placement, titles)
    return when (entry.kind) {
        BiChangeKind.CardAdded -> if (placement.isNotEmpty()) "添加$named，$placement" else "添加$named"
        BiChangeKind.CardRemoved -> "删除$named"
        // With a placement this reads like "把「T」放到最上方"; without one it falls back to a plain
        // "move".
        BiChangeKind.CardMoved -> if (placement.isNotEmpty()) "把$named$placement" else "移动$named"
        BiChangeKind.CardUpdated ->
            if (entry.changes.isNotEmpty()) "$named：" + entry.changes.joinToString(separator = "；", transform = ::biCardChangeText)
            else "修改$named"
        BiChangeKind.DashboardRenamed -> "看板改名为$named"
        // Only the first change is described; any others in the entry are not shown.
        BiChangeKind.FiltersChanged ->
            entry.changes.firstOrNull()?.let { change ->
                "看板日期范围 ${biTimeRangeText(change.before, "各图表默认")} → ${biTimeRangeText(change.after, "各图表默认")}"
            } ?: "调整看板日期范围"
        BiChangeKind.PaletteChanged ->
            entry.changes.firstOrNull()?.let { change ->
                "看板配色 ${biPaletteText(change.before)} → ${biPaletteText(change.after)}"
            } ?: "调整看板配色"
    }
}

/** 标题映射：先收改动集条目自带的 `title`，再用卡片预览的标题补充（同 id 时预览覆盖）。 */
fun biChangeTitles(detail: BiChangeSetDetail): Map<String, String> {
    // A LinkedHashMap keeps first-seen order. A later entry with the same cardId overwrites the
    // title, and entries without a cardId are skipped.
    val titles = LinkedHashMap<String, String>()
    for (entry in detail.changes) {
        entry.cardId?.let { titles[it] = entry.title }
    }
    // Preview titles are written last, so they win over entry titles for the same id.
    detail.preview?.cards?.forEach { card -> titles[card.id] = card.title }
    return titles
}

// endregion

/** 是不是“撤销改动”本身的改动集：首个 op 为 `undo`。 */
fun isBiUndoChangeSet(detail: BiChangeSetDetail): Boolean =
    detail.changeSet.ops.firstOrNull()?.get("op")?.takeIf { it.isJsonPrimitive }?.asString == "undo"
