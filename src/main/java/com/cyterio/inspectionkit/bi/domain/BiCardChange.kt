package com.cyterio.inspectionkit.bi.domain

/**
 * 一条字段级修改：field 为修改的字段，option 为可选的样式项，before / after 为修改前后的值。
 */
data class BiCardChange(
    val field: BiCardChangeField,
    val option: BiVizStyleOption? = null,
    val before: Any? = null,
    val after: Any? = null,
)
