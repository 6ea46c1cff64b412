package com.cyterio.inspectionkit.coaching.ui

/** 抽屉里的一组筛选：键、标题、选项分组。 */
internal data class CaseFilterSection(
    val key: CaseFilterKey,
    val title: String,
    val groups: List<CaseFilterGroup>,
    /** 组头前是否加分隔线。 */
    val divided: Boolean,
)
