/*
 * Data-only search hit holding an index, per-field matches and three scores.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.search

data class CatalogSearchResult(
    val index: Int,
    val matches: List<CatalogSearchMatch>,
    val score: Double,
    val exactMatches: Int,
    val customScore: Double,
)
