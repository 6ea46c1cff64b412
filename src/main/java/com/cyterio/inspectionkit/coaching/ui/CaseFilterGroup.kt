package com.cyterio.inspectionkit.coaching.ui

/** 展开抽屉里的一组选项；没有标题时直接平铺。 */
internal data class CaseFilterGroup(
    val title: String?,
    val options: List<CaseFilterOption>,
)
