package com.cyterio.inspectionkit.bi.domain

/**
 * How a numeric column is aggregated. [wire] is the serialized value
 * ("count_distinct" has an underscore).
 */
enum class BiAggregation(val wire: String) {
    Sum("sum"), Avg("avg"), Min("min"), Max("max"), Count("count"), CountDistinct("count_distinct");

    companion object {
        /**
         * Matches the exact wire string, so null, unknown or differently cased input returns null.
         */
        fun of(value: String?): BiAggregation? = values().firstOrNull { it.wire == value }
    }
}
