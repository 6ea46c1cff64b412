/*
 * Lists the fifteen card fields a change can name, each with its wire string. of matches exactly
 * and case-sensitively, so "time_range" maps to TimeRange while "timeRange" returns null.
 */
package com.cyterio.inspectionkit.bi.domain

/** 卡片修改的字段；wire 为线上取值，of 遇到未知值返回 null。 */
enum class BiCardChangeField(val wire: String) {
    Title("title"), Dataset("dataset"), Measures("measures"), Dimensions("dimensions"),
    Grain("grain"), Filters("filters"), TimeRange("time_range"), Sort("sort"),
    Limit("limit"), VizType("viz_type"), Viz("viz"), Blend("blend"), Style("style"),
    Palette("palette"), Series("series");
    companion object { fun of(value: String?): BiCardChangeField? = entries.firstOrNull { it.wire == value } }
}
