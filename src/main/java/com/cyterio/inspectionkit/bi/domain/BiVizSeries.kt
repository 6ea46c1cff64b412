/*
 * Describes one chart series by its key, with optional name, type and axis side.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiVizSeries(
    val key: String,
    val name: String? = null,
    val `as`: BiSeriesType? = null,
    val axis: BiAxisSide? = null,
)
