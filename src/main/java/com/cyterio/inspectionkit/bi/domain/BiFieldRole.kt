/*
 * Decodes a semantic-layer field role from its wire string; of() returns null for null or
 * unrecognised values.
 */
package com.cyterio.inspectionkit.bi.domain

/// 字段在语义层的角色：dimension = 分组维度（"按 X 分组"）；measure = 度量（"SUM(X)"）。
enum class BiFieldRole(val wire: String) {
    Dimension("dimension"),
    Measure("measure"),
    ;

    companion object {
        fun of(value: String?): BiFieldRole? = entries.firstOrNull { it.wire == value }
    }
}
