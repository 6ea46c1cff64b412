/*
 * Holds a catalog field's key, label, role and type; grains, aggregations, default aggregation,
 * format, conformed key and value labels default to null.
 */
package com.cyterio.inspectionkit.bi.domain

data class BiCatalogField(
    val key: String,
    val label: BiLocalizedText,
    val role: BiFieldRole,
    val type: BiFieldType,
    val grains: List<BiTimeGrain>? = null,
    val aggs: List<BiAggregation>? = null,
    val defaultAgg: BiAggregation? = null,
    val format: BiDisplayFormat? = null,
    val conformedKey: BiConformedKey? = null,
    val valueLabels: Map<String, String>? = null,
)
