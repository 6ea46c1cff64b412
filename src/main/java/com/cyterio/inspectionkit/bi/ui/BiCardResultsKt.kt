/*
 * Two helpers for the dashboard UI. One adjusts a card's visualization when a different palette is
 * picked. The other chooses which loaded cards to show in the export preview, favoring variety and
 * keeping dashboard order.
 */
@file:JvmName("BiCardResultsKt")

package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiKpiGroupItem
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.chart.BiCardKind
import com.cyterio.inspectionkit.bi.domain.chart.biCardKind

/** 导出预览卡数上限。 */
const val kBiPreviewCards = 6

/** 换卡板色:与报告板色相同时原样返回;否则清除 style 上的配色项,KpiGroup 另清除各项自配色。 */
fun biVizInPalette(viz: BiVizSpec, picked: BiPalette, dashboardPalette: BiPalette): BiVizSpec {
    // Picking the dashboard's own palette keeps any custom colors; any other pick strips them so
    // the picked palette applies.
    if (picked == dashboardPalette) return viz
    val pickedStyle = viz.style?.copy(palette = null, seriesColors = null)
    return when (viz) {
        is BiVizSpec.Chart -> viz.copy(style = pickedStyle)
        is BiVizSpec.Funnel -> viz.copy(style = pickedStyle)
        is BiVizSpec.Table -> viz.copy(style = pickedStyle)
        is BiVizSpec.Kpi -> viz.copy(style = pickedStyle)
        is BiVizSpec.KpiGroup ->
            viz.copy(items = viz.items.map { it.copy(color = null) }, style = pickedStyle)
    }
}

/**
 * 导出预览卡:按 order 取已加载且行非空的卡,不同 viz.type 优先、其次非表卡,截前 kBiPreviewCards 张,保持原顺序。
 */
fun biExportPreviewCards(cards: List<BiCardView>, order: List<String>, loaded: Map<String, BiCardLoaded>): List<Pair<BiCardView, BiCardLoaded>> {
    val byId = cards.associateBy { it.id }
    // Only ids in order that exist in cards, have a loaded result, and have non-empty current rows
    // are kept, in order's sequence.
    val ordered = order.mapNotNull { id -> byId[id]?.let { c -> loaded[id]?.takeIf { it.result.current.rows.isNotEmpty() }?.let { c to it } } }
    // 多样性(不同 viz.type 优先,再非表)截前 kBiPreviewCards。
    val seen = LinkedHashSet<Any>()
    // seen.add returns false for a repeat, so only the first card of each viz.type passes.
    val diverse = ordered.filter { seen.add(it.first.viz.type) }
    // The remaining cards are added unless their kind is Table, so repeated tables never fill
    // slots.
    val dataful = ordered.filter { it !in diverse && biCardKind(it.first.viz) != BiCardKind.Table }
    // Example: A and B are charts of one type, and C and D are tables of one type. Then diverse is
    // [A, C] and dataful is [B], so D is dropped and A, B, C are returned.
    val pick = (diverse + dataful).take(kBiPreviewCards).toSet()
    return ordered.filter { it in pick }
}
