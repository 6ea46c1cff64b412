package com.cyterio.inspectionkit.coaching.ui

/**
 * 进度页的加载态：value 仅「加载过」后有值。
 * failed=true 表示「进度加载失败」，UI 据此显示兜底文案；不代表「无记录」。
 */
data class ProgressLoad<T>(val value: T? = null, val failed: Boolean = false)
