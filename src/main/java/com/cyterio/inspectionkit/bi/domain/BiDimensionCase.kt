package com.cyterio.inspectionkit.bi.domain

/**
 * 按标签离散分组：由若干分支与 else 分支标签组成。
 */
data class BiDimensionCase(
    val branches: List<BiCaseBranch>,
    /** else 分支标签 */
    val `else`: String? = null,
)
