/*
 * Wraps a list of LeadCatalogItemInput values as one payload, keeping their order and any repeats.
 */
package com.cyterio.inspectionkit.composeUI.feed.model

data class AddLeadCatalogItemsRequest(
    val items: List<LeadCatalogItemInput>
)
