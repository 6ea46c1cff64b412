/*
 * A sealed hierarchy, so an exhaustive when must cover all four card states.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import com.cyterio.inspectionkit.bi.domain.BiDateFilterUse
import com.cyterio.inspectionkit.bi.domain.BiDraftResult

/** 卡片级数据状态：加载中、受限、失败、就绪。 */
sealed class BiCardDataView {
    object Loading : BiCardDataView()
    object Restricted : BiCardDataView()
    data class Failed(val message: String) : BiCardDataView()
    /**
     * Only Ready carries data; Failed carries just a message.
     */
    data class Ready(
        val result: BiDraftResult,
        val dateFilter: BiDateFilterUse,
    ) : BiCardDataView()
}
