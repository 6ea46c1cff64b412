package com.cyterio.inspectionkit.composeUI.message.markdown

/** 列表项续行：合并后的文本与消费的行数 */
private data class ListContinuation(val text: String, val consumed: Int)
