package com.cyterio.inspectionkit.apdm.data

/**
 * 回传的答案映射：文本 → 整数 id。
 */
data class ApdmImportAnswersBody(val answers: Map<String, Int>)
