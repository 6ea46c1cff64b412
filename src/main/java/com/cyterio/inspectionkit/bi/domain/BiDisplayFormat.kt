package com.cyterio.inspectionkit.bi.domain

/**
 * [BiFormatSpec] 的扁平形态：类型、小数位、紧凑显示、单位与空值展示。
 */
data class BiDisplayFormat(
    val kind: BiDisplayFormatKind,
    val decimals: Int? = null,
    val compact: Boolean? = null,
    val unit: String? = null,
    val emptyAs: BiEmptyAs? = null,
) : BiFormatSpec
