package com.cyterio.inspectionkit.composeUI.message.markdown

/** 一段连续的 markdown 行，isTable 表示是否为表格 */
private data class MarkdownSegment(val lines: List<String>, val isTable: Boolean)
