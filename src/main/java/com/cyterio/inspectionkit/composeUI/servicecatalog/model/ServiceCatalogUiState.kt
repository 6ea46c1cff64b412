/*
 * Immutable service catalog screen state with load flags, categories, query, error message and two
 * derived checks.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.model

data class ServiceCatalogUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val fromCache: Boolean = false,
    val categories: List<ServiceCatalogCategoryUi> = emptyList(),
    val query: String = "",
    val error: String? = null,
) {
    /**
     * False when categories exist but every group is empty, unlike hasCategories.
     */
    val hasContent: Boolean
        get() = categories.any { cat -> cat.groups.any { it.items.isNotEmpty() } }
    val hasCategories: Boolean get() = categories.isNotEmpty()
}
