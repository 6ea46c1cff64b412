/*
 * Holds the resolved required and media-capture-required site ids.
 */
package com.cyterio.inspectionkit.facade

data class FacadeSiteRequirements(
    val requiredSiteIds: List<Int> = emptyList(),
    val mediaCaptureRequiredSiteIds: Set<Int> = emptySet()
)
