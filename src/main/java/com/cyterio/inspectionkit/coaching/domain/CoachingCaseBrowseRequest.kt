/*
 * Carries the optional filters and paging values for browsing coaching cases. Every field defaults
 * to null, so a caller sets only the criteria it needs.
 */
package com.cyterio.inspectionkit.coaching.domain

/**
 * Multi-value filters are lists of strings, except difficulties, which holds integers; keyword,
 * category and collection each take a single value.
 */
data class CoachingCaseBrowseRequest(
    val keyword: String? = null,
    val category: String? = null,
    val collection: String? = null,
    val tags: List<String>? = null,
    val formats: List<String>? = null,
    val roles: List<String>? = null,
    val criteria: List<String>? = null,
    val difficulties: List<Int>? = null,
    val channels: List<String>? = null,
    val relationshipStages: List<String>? = null,
    val openingSides: List<String>? = null,
    val lengths: List<String>? = null,
    val offset: Int? = null,
    val limit: Int? = null
)
