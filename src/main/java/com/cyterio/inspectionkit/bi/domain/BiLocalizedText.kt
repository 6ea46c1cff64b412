package com.cyterio.inspectionkit.bi.domain

/**
 * 多语言文本
 * @param zh 中文文案
 * @param en 英文文案
 */
data class BiLocalizedText(
    val zh: String,
    val en: String,
)
