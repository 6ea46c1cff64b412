package com.cyterio.inspectionkit.bi.domain

/** Per-series chart type, identified by its [wire] string. */
enum class BiSeriesType(val wire: String) {
    Bar("bar"),
    Line("line"),
    Area("area"),
    ;

    companion object {
        /**
         * Exact, case-sensitive wire match; null or unknown values give null.
         */
        fun of(value: String?): BiSeriesType? = entries.firstOrNull { it.wire == value }
    }
}
