/*
 * Maps the two dataset visibility levels to integer codes 1 and 2.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 分析集可见性。
 */
enum class BiDatasetVisibility(val code: Int) {
    Private(1),
    Store(2),
    ;

    companion object {
        /**
         * A null or unmatched code yields null.
         */
        fun of(value: Int?): BiDatasetVisibility? = values().firstOrNull { it.code == value }
    }
}
