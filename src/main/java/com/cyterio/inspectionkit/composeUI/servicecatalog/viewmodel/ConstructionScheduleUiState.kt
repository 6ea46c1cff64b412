package com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogUiState
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.ConstructJob

/**
 * The construction scheduling screen: the catalog, the chosen items by key (scheduled jobs among
 * them, read-only once started), their assignees, and the commit in flight, its error and the jobs
 * it created.
 */
data class ConstructionScheduleUiState(
    val catalog: ServiceCatalogUiState = ServiceCatalogUiState(),
    val selectedItems: Map<String, ServiceCatalogItemUi> = emptyMap(),
    val readonlyKeys: Set<String> = emptySet(),
    val initialAssignments: Map<String, AssignTo> = emptyMap(),
    val submitting: Boolean = false,
    val submitError: String? = null,
    val submitRevision: List<ConstructJob>? = null,
)
