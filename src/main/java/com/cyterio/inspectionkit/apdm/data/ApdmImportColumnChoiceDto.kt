package com.cyterio.inspectionkit.apdm.data

/**
 * 多义表头的候选项。
 */
data class ApdmImportColumnChoiceDto(
    val columnIndex: Int,
    val header: String,
    val examples: List<String>,
    val fits: List<String> = emptyList(),
)
