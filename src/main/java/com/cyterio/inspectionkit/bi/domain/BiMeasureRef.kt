/*
 * Describes a measure as one aggregated field or a ratio of two fields.
 */
package com.cyterio.inspectionkit.bi.domain

/**
 * 度量引用
 */
sealed class BiMeasureRef {
    /**
     * 度量字段引用
     * @param field 字段名
     * @param agg 聚合方式
     */
    data class Field(
        val field: String,
        val agg: BiAggregation? = null,
    ) : BiMeasureRef()

    /**
     * Ratio's numerator and denominator are always Field refs, never nested ratios.
     */
    data class Ratio(
        val key: String,
        val numerator: Field,
        val denominator: Field,
        val label: String? = null,
        val format: BiFormatSpec? = null,
    ) : BiMeasureRef()
}
