/*
 * Drops every item whose id equals the given id; an id not in the list leaves it unchanged.
 */
package com.cyterio.inspectionkit.composeUI.feed.viewmodel

internal class RemoveMediaFilter(
    private val id: String,
) : (List<LeadMediaUploadItem>) -> List<LeadMediaUploadItem> {
    override fun invoke(items: List<LeadMediaUploadItem>) = items.filterNot { item -> item.id == id }
}
