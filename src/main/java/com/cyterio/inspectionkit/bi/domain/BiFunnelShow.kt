package com.cyterio.inspectionkit.bi.domain

/**
 * Which figures a funnel stage shows: raw values, rates, or both.
 */
enum class BiFunnelShow(val wire: String) {
    Values("values"), Rates("rates"), Both("both");

    companion object {
        /**
         * Null or unmatched wire strings yield null.
         */
        fun of(value: String?): BiFunnelShow? = entries.firstOrNull { it.wire == value }
    }
}
