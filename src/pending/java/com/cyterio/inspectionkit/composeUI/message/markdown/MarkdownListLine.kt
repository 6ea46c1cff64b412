package com.cyterio.inspectionkit.composeUI.message.markdown

/** 一行列表项：标记、文本与缩进层级 */
private data class MarkdownListLine(val marker: String, val text: String, val indentLevel: Int)
