package com.cyterio.inspectionkit.bi.domain.chart

/**
 * 表格渲染模型。
 * - [header]：展示表头（列名）
 * - [rawHeader]：列名对应的原始标识；默认 null
 * - [body]：格式化后的展示文本
 * - [raw]：原始值
 * - [align]：每列对齐方式
 * - [totals]：各列合计行
 */
data class BiTableModel(
    val header: List<String>,
    val rawHeader: List<String>? = null,
    val body: List<List<String>>,
    val raw: List<List<Any?>>,
    val align: List<BiColumnAlign>,
    val totals: List<String>,
)
