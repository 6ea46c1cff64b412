package com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

fun matchTaskRepairTemplates(
    categories: List<ServiceCatalogCategoryUi>,
    taskRepairCategoryKey: String,
): List<ServiceCatalogCategoryUi> {
    // Templated items outside the task-repair category, keyed by item key; on a repeated key the
    // later item wins.
    val templates = categories.asSequence()
        .filterNot { it.key == taskRepairCategoryKey }
        .flatMap { it.groups.asSequence() }
        .flatMap { it.items.asSequence() }
        .filter { it.template != null }
        .associateBy { it.key }
    // With no templates, the input list is returned unchanged.
    if (templates.isEmpty()) return categories

    return categories.map { category ->
        if (category.key != taskRepairCategoryKey) return@map category
        category.copy(
            groups = category.groups.map { group ->
                group.copy(
                    items = group.items.map { item ->
                        templates[item.key]?.let { template ->
                            item.copy(
                                procedures = template.procedures,
                                template = template.template,
                            )
                        } ?: item
                    },
                )
            },
        )
    }
}

/**
 * No change while submitting or for readonly or already-selected keys, so a selection is never
 * overwritten.
 */
fun ConstructionScheduleUiState.withAddedItem(item: ServiceCatalogItemUi): ConstructionScheduleUiState =
    if (submitting || item.key in readonlyKeys || item.key in selectedItems) this
    else copy(selectedItems = selectedItems + (item.key to item))
