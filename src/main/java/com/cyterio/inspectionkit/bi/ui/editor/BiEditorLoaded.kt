package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiQueryResult

/** 装载后的查询结果 + 当时生效的筛选（可空）。 */
data class BiEditorLoaded(
    val result: BiQueryResult,
    val filters: BiDashboardFilters?,
)
