package com.cyterio.inspectionkit.bi.domain

/**
 * A column *format hint*: the recommended presentation mode for a (usually
 * measure) column.
 */
enum class BiFormat(val wire: String) : BiFormatSpec {
    /**
     * Each entry is also a BiFormatSpec, usable wherever a spec is accepted.
     */
    Integer("integer"), Decimal("decimal"), Currency("currency"), Percent("percent"), Duration("duration");

    companion object {
        /**
         * Exact wire match; null or unknown strings yield null.
         */
        fun of(value: String?): BiFormat? = entries.firstOrNull { it.wire == value }
    }
}
