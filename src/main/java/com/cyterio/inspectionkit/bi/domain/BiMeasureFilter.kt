package com.cyterio.inspectionkit.bi.domain

/**
 * 度量过滤器
 * @param measure 被过滤的度量字段
 * @param op 过滤操作
 * @param value 过滤值
 */
data class BiMeasureFilter(
    val measure: String,
    val op: BiFilterOp,
    val value: Double,
)
