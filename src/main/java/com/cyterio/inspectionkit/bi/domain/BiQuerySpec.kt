package com.cyterio.inspectionkit.bi.domain

/** A single query node to execute. */
data class BiQuerySpec(
    val dataset: BiDatasetRef,
    val measures: List<BiMeasureRef>,
    val dimensions: List<BiDimensionRef>,
    val filters: List<BiFilter>,
    val timeRange: BiTimeRange? = null,
    val sort: List<BiSort>,
    val limit: Int? = null,
    val excludeEmpty: Boolean? = null,
    /** Optional post-aggregation predicates. */
    val having: List<BiMeasureFilter>? = null,
)
