/*
 * Defines the roles of uploaded dataset columns, each tied to its serialized string.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * Uploaded 数据集字段角色；`wire` 为序列化值。
 */
enum class BiDatasetColumnRole(val wire: String) {
    Dimension("dimension"),
    Measure("measure"),
    Time("time");

    companion object {
        /**
         * Null or unknown strings yield null.
         */
        fun of(value: String?): BiDatasetColumnRole? = entries.firstOrNull { it.wire == value }
    }
}
