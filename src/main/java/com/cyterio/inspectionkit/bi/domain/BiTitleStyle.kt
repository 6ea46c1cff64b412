package com.cyterio.inspectionkit.bi.domain

/** 标题样式。 */
data class BiTitleStyle(
    val show: Boolean,
    val align: BiTitleAlign? = null,
)
