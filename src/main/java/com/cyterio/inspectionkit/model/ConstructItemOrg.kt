/*
 * Groups ConstructItems under a head taken from the first item and orders groups by descending
 * severityLevel; for example, level 3 sorts before level 1 because 1 - 3 is negative.
 */
package com.cyterio.inspectionkit.model

class ConstructItemOrg(item: ConstructItem) : Comparable<ConstructItemOrg> {

    var severityLevel: Int = 0
    var abnormalLevel: Int = 0
    var siteId: Int = 0

    var title: String? = null
    var isExpand = false
    var isSelected = false

    var items: ArrayList<ConstructItem> = arrayListOf()

    init {
        items.add(item)
        siteId = item.siteId
        // The head title is the item's maintenanceAdvice and falls back to its title only when the
        // advice is null.
        title = item.maintenanceAdvice ?: item.title
    }

    override fun compareTo(other: ConstructItemOrg): Int {
        return other.severityLevel - severityLevel
    }
}
