package com.cyterio.inspectionkit.composeUI

/** 异常严重程度的选项 */
data class SeverityOption(
    val label: String,
    val abnormalLevel: Int,
    val severityLevel: Int,
)
