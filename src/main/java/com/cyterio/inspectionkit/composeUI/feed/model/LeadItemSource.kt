/*
 * String values for LeadItem.source, marking whether an item came from the catalog or a plan.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

object LeadItemSource {
    const val Catalog = "catalog"
    const val Plan = "plan"
}
