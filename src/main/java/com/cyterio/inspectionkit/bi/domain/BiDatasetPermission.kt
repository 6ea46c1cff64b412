/*
 * Maps the integer codes 1 and 2 to the Use and Manage levels.
 */
package com.cyterio.inspectionkit.bi.domain

/** 数据集授权档位。 */
enum class BiDatasetPermission(val code: Int) {
    Use(1),
    Manage(2);

    companion object {
        /**
         * A null or unmatched code returns null.
         */
        fun of(value: Int?): BiDatasetPermission? = entries.firstOrNull { value != null && it.code == value }
    }
}
