package com.cyterio.inspectionkit.apdm.data

/**
 * 导入结果的注意力判定。
 */
data class ApdmImportAttentionDto(
    val skippedRate: Double,          // 跳过率
    val unclassifiedRate: Double,     // 未分类率
    val threshold: Double,            // 阈值
    val open: Boolean,                // 是否需要处理
)
