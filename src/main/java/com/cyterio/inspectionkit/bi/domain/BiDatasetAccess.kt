/*
 * Maps wire strings to dataset access tiers.
 */
package com.cyterio.inspectionkit.bi.domain

/** 数据集访问档位。 */
enum class BiDatasetAccess(val wire: String) {
    None("none"),
    Use("use"),
    Manage("manage");

    companion object {
        /**
         * Unknown or null input yields null, not None.
         */
        fun of(value: String?): BiDatasetAccess? =
            values().firstOrNull { it.wire == value }
    }
}
