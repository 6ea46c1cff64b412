package com.cyterio.inspectionkit.bi.domain

/** Every filter operator with its wire name. */
enum class BiFilterOp(val wire: String) {
    Eq("eq"), Neq("neq"), Gt("gt"), Gte("gte"), Lt("lt"), Lte("lte"),
    In("in"), NotIn("not_in"), Between("between"), Contains("contains"),
    IsNull("is_null"), NotNull("not_null");

    /**
     * Exact, case-sensitive match on wire names; null or unmatched input gives null.
     */
    companion object {
        /** `null` for an unknown operator. */
        fun of(value: String?): BiFilterOp? = entries.firstOrNull { it.wire == value }
    }
}
