package com.cyterio.inspectionkit.bi.domain

/** CASE 表达式的一个分支：满足 [`when`] 取 [label]。 */
data class BiCaseBranch(
    val `when`: BiFilter,
    val label: String,
)
