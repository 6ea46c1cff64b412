package com.cyterio.inspectionkit.bi.domain

/**
 * 带名称的键
 * @param key 键
 * @param name 显示名称
 */
data class BiNamedKey(
    val key: String,
    val name: String? = null,
)
