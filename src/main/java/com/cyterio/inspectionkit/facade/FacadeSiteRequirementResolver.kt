/*
 * Gathers required and media-capture-required site ids from every group of every template
 * category. An id counts only if it is listed in its own group's siteIds and no group disables it.
 * Linked sets drop duplicates and keep first-seen order. findUncheckedRequiredSiteIds then filters
 * the required list by a caller-supplied media check.
 */
package com.cyterio.inspectionkit.facade

import com.cyterio.inspectionkit.model.Template

internal object FacadeSiteRequirementResolver {

    fun resolve(template: Template?): FacadeSiteRequirements {
        val requiredSiteIds = linkedSetOf<Int>()
        val mediaCaptureRequiredSiteIds = linkedSetOf<Int>()
        val groups = template?.conf?.categories.orEmpty().flatMap { it.groups.orEmpty().filterNotNull() }
        // Built from all groups before the loop, so an id disabled in a later group is also
        // excluded from earlier groups.
        val disabledSiteIds = groups.flatMap { it.disabledSiteIds?.toList().orEmpty() }.toSet()

        groups.forEach { group ->
            val siteIds = group.siteIds?.toSet().orEmpty()

            // 站点属于本组且未在任何组中被禁用
            fun applies(siteId: Int): Boolean {
                return siteId in siteIds && siteId !in disabledSiteIds
            }

            group.requiredSiteIds?.toList().orEmpty()
                .filter { applies(it) }
                .forEach { requiredSiteIds.add(it) }
            group.mediaCaptureRequiredSiteIds?.toList().orEmpty()
                .filter { applies(it) }
                .forEach { mediaCaptureRequiredSiteIds.add(it) }
        }

        return FacadeSiteRequirements(
            requiredSiteIds = requiredSiteIds.toList(),
            mediaCaptureRequiredSiteIds = mediaCaptureRequiredSiteIds
        )
    }

    fun findUncheckedRequiredSiteIds(
        requirements: FacadeSiteRequirements,
        hasMedia: (Int) -> Boolean
    ): List<Int> {
        return requirements.requiredSiteIds.filterNot(hasMedia)
    }
}
