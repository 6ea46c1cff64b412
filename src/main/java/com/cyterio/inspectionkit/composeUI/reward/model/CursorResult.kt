package com.cyterio.inspectionkit.composeUI.reward.model

/**
 * 游标分页结果: { cursor, data }.
 */
data class CursorResult<T>(
    val cursor: String? = null,
    val data: List<T> = emptyList(),
)
