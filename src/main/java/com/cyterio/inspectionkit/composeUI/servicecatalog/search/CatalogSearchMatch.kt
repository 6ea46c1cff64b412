/*
 * Data-only pairing of a field name with integer ranges.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.search

data class CatalogSearchMatch(
    val field: String,
    val ranges: List<IntRange>,
)
