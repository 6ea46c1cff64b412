package com.cyterio.inspectionkit.composeUI.message.markdown

/** 标题行样式：前缀 + 字号 + 行高 + 上下外边距 */
private data class HeadingStyle(
    val prefix: String,
    val size: Int,
    val lineHeight: Int,
    val top: Int,
    val bottom: Int
)
