package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.lifecycle.ViewModel

/**
 * 开始带教 controller 的 ViewModel 登记表：按 (setupId, settledKey) 缓存，
 * 同一对键始终复用同一个 controller，其 starting / started 状态随之保留。
 */
internal class SummaryStarts(
    private val create: (setupId: String, settledKey: String) -> SummaryStartController =
        { id, key -> SummaryStartController(setupId = id, settledKey = key) },
) : ViewModel() {
    // Keyed by the pair, so a new settledKey gets a fresh controller; entries are never removed
    // while the ViewModel lives.
    private val controllers = HashMap<Pair<String, String>, SummaryStartController>()

    fun of(setupId: String, settledKey: String): SummaryStartController =
        controllers.getOrPut(setupId to settledKey) { create(setupId, settledKey) }
}
