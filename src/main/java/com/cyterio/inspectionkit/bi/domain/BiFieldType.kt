/*
 * Decodes a field's data type from its wire string.
 */
package com.cyterio.inspectionkit.bi.domain

/// 字段的数据类型。
enum class BiFieldType(val wire: String) {
    String("string"),
    Number("number"),
    Date("date"),
    Datetime("datetime"),
    Boolean("boolean"),
    ;

    companion object {
        /**
         * Null or unlisted values give null, e.g. "timestamp".
         */
        fun of(value: String?): BiFieldType? = entries.firstOrNull { it.wire == value }
    }
}
