/*
 * Searchable entry with a name, optional initials, and category and group defaulting to empty.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.search

data class CatalogSearchDocument(
    val name: String,
    val pyInitials: String? = null,
    val category: String = "",
    val group: String = "",
)
