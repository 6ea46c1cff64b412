/*
 * Keeps the latest loaded result for each card in a StateFlow map that observers collect. Cards
 * push their view state through report(). A Ready state stores or replaces the card's entry, and
 * any other state removes it.
 */
package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.composeUI.charts.bi.BiCardDataView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 各卡上报的已加载结果,按 cardId 保存;卡不再处于 Ready 时移除其结果。
 */
internal class BiCardResults {
    private val _results = MutableStateFlow(emptyMap<String, BiCardLoaded>())
    val results: StateFlow<Map<String, BiCardLoaded>> = _results.asStateFlow()

    fun report(cardId: String, state: BiCardDataView) {
        val cur = _results.value
        val next = (state as? BiCardDataView.Ready)?.let { BiCardLoaded(it.result, it.dateFilter) }
        // The card is not Ready and has no entry, so there is nothing to remove and the map is
        // left untouched.
        if (next == null && !cur.containsKey(cardId)) return
        _results.value = if (next != null) cur + (cardId to next) else cur - cardId
    }
}
