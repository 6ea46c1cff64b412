package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

/**
 * The employee a catalog item is dispatched to, as the member picker hands it back: [id] is the
 * member's stable key (id, else memberId, else userId) and [name] its display name.
 */
data class ServiceCatalogAssignedMember(
    val id: String,
    val name: String,
)
