/*
 * Groups ConstructItems under one site and title, seeded by the constructor item; groups sort by
 * severityLevel, highest first.
 */
package com.prilevio.car.model

class ConstructItemOrg(item: ConstructItem) : Comparable<ConstructItemOrg> {
    var title: String? = null
    var siteId: Int = 0;
    var items: MutableList<ConstructItem> = mutableListOf()
    var isSelected: Boolean = false
    var isExpand: Boolean = false
    var abnormalLevel: Int = 0
    var severityLevel: Int = 0

    init {
        items.add(item)
        siteId=item.siteId
        // Uses a nonempty label, else non-null maintenanceAdvice, even if empty, else title.
        title = if (item.label.isNullOrEmpty()) {
            if (item.maintenanceAdvice == null) {
                item.title
            } else {
                item.maintenanceAdvice
            }
        } else {
            item.label
        }
    }

    /**
     * Example: this 3, other 1 gives -2, so this sorts first.
     */
    override fun compareTo(other: ConstructItemOrg): Int {
        return other.severityLevel - severityLevel
    }

}
