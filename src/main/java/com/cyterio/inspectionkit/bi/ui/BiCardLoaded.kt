package com.cyterio.inspectionkit.bi.ui

import com.cyterio.inspectionkit.bi.domain.BiDateFilterUse
import com.cyterio.inspectionkit.bi.domain.BiDraftResult

/**
 * 单卡已加载结果 + 生效时间窗。
 */
data class BiCardLoaded(
    val result: BiDraftResult,
    val dateFilter: BiDateFilterUse,
)
