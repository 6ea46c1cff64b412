/*
 * Sealed render state for one card: Ready holds the computed result and its date filter, while
 * Restricted holds only the id.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 看板卡片渲染态聚合。
 *
 * - [Ready]：已计算好的图/表结果，卡片直接按声明式图表渲染。
 * - [Restricted]：卡片无法继续执行，需替换/删除。
 */
sealed class BiCardData {
    /**
     * Both states override this, so any state can be matched back to its card.
     */
    abstract val cardId: String

    /** 计算完成。[result] 本卡的执行产物；[dateFilter] 本卡命中的时间维度。 */
    data class Ready(
        override val cardId: String,
        val result: BiDraftResult,
        val dateFilter: BiDateFilterUse,
    ) : BiCardData()

    /** 卡片无法继续执行，需替换或删除。 */
    data class Restricted(override val cardId: String) : BiCardData()
}
