/*
 * Customizable format fields whose wire names match BiDisplayFormat's decimals, compact, unit and
 * emptyAs properties.
 */
package com.cyterio.inspectionkit.bi.domain

/** 格式定制项 */
enum class BiDisplayFormatOption(val wire: String) {
    Decimals("decimals"),
    Compact("compact"),

    /** 单位后缀 */
    Unit("unit"),

    /** 空值展示 */
    EmptyAs("emptyAs"),
}
