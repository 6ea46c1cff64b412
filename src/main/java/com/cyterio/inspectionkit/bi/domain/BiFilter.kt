package com.cyterio.inspectionkit.bi.domain

/**
 * A dashboard-level filter rule: a field tested with a [BiFilterOp] and the
 * operand(s) that operator needs.
 */
sealed class BiFilter {
    abstract val field: String
    abstract val op: BiFilterOp

    /** Comparison against a scalar. */
    data class Comparison(
        override val field: String,
        override val op: BiFilterOp,
        val value: Any,
    ) : BiFilter()

    /** Membership against a list. */
    data class InList(
        override val field: String,
        override val op: BiFilterOp,
        val values: List<Any>,
    ) : BiFilter()

    /** `"op": "between"` — range between [from] and [to]. */
    data class Between(
        override val field: String,
        val from: Any,
        val to: Any,
    ) : BiFilter() {
        /**
         * Fixed to Between so the operator always matches this shape; Comparison, InList and Null
         * take op from the caller and do not check it fits.
         */
        override val op: BiFilterOp get() = BiFilterOp.Between
    }

    /** `"op": "contains"` — substring match. */
    data class Contains(
        override val field: String,
        val value: String,
    ) : BiFilter() {
        /**
         * Fixed to Contains, so a Contains filter never carries another operator.
         */
        override val op: BiFilterOp get() = BiFilterOp.Contains
    }

    /** Presence test, no operand. */
    data class Null(
        override val field: String,
        override val op: BiFilterOp,
    ) : BiFilter()
}
