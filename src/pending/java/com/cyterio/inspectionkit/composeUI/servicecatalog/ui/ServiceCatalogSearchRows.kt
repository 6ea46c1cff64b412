/*
 * Flattens categories into search entries. Each entry pairs an item with a document holding its
 * name, pinyin initials, category and group. ServiceCatalogSearch then runs over those documents.
 * The result bundles the query, the entries and the matches, which refer back to entries by index.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogPinyinInitials
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchDocument
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.CatalogSearchResult
import com.cyterio.inspectionkit.composeUI.servicecatalog.search.ServiceCatalogSearch

internal data class SearchRows(
    val query: String,
    val entries: List<SearchEntry>,
    val matches: List<CatalogSearchResult>
)

internal data class SearchEntry(
    val item: ServiceCatalogItemUi,
    val document: CatalogSearchDocument
)

internal suspend fun buildSearchRows(
    categories: List<ServiceCatalogCategoryUi>,
    query: String,
    construction: Boolean
): SearchRows {
    /**
     * Entries keep category, group and item order, so a match index maps back to the same item.
     */
    val entries = categories.flatMap { category ->
        category.groups.flatMap { group ->
            group.items.map { item ->
                SearchEntry(
                    item = item,
                    document = CatalogSearchDocument(
                        name = item.name,
                        pyInitials = if (construction || item.type == "inspection") {
                            // In construction mode, or for "inspection" items, the initials are
                            // recomputed from the name.
                            CatalogPinyinInitials.of(item.name)
                        } else {
                            // Otherwise the stored pyInitials is used, and it is computed only
                            // when null.
                            item.pyInitials ?: CatalogPinyinInitials.of(item.name)
                        },
                        category = category.name,
                        group = group.name
                    )
                )
            }
        }
    }
    return SearchRows(
        query = query,
        entries = entries,
        matches = ServiceCatalogSearch.search(entries.map { it.document }, query, construction)
    )
}
