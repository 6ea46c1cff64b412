/*
 * Maps order subject items to catalog UI items and back. Types are normalized so that fault,
 * inspection and other are kept, while any other value, including null and legacy, becomes
 * construction. Going back, an existing item is copied with the chosen assignee, or a new item is
 * built. Template id and procedures are then set or cleared according to the resolved type.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.mapper

import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemType
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.OrderSubjectItem

/**
 * The key uses the same normalized type and the same empty-name fallback as toServiceCatalogItem,
 * so both produce matching keys.
 */
fun OrderSubjectItem.toServiceCatalogKey(): String {
    return ServiceCatalogRepository.buildServiceCatalogKey(
        type = normalizedCatalogType(),
        itemName = name.orEmpty()
    )
}

fun OrderSubjectItem.toServiceCatalogItem(): ServiceCatalogItemUi {
    // The remark falls back to the note when it is null or blank, and becomes null when both are
    // blank.
    return ServiceCatalogItemUi(
        key = toServiceCatalogKey(),
        name = name.orEmpty(),
        type = normalizedCatalogType(),
        remark = remark?.takeIf { it.isNotBlank() } ?: note?.takeIf { it.isNotBlank() },
        templateId = templateId,
        procedures = procedures
    )
}

/**
 * assignedTo defaults to the existing item's assignee, so leaving it out keeps the current
 * assignment. The existing item is copied rather than modified.
 */
fun ServiceCatalogItemUi.toOrderSubjectItem(
    existing: OrderSubjectItem? = null,
    assignedTo: AssignTo? = existing?.assignedTo
): OrderSubjectItem {
    val resolvedType = type.toOrderCatalogType()
    // A copy keeps the existing subType, while a new item receives resolvedType as its subType.
    return (existing?.copyWithAssignedTo(assignedTo)
        ?: OrderSubjectItem(name, resolvedType, assignedTo)).apply {
        type = resolvedType
        // Inspection takes its template id from the item, then from the inspection template's cid,
        // and drops procedures. Construction drops the template id and takes procedures from the
        // item, then from its template.
        when (resolvedType) {
            ServiceCatalogItemType.Inspection -> {
                templateId = this@toOrderSubjectItem.templateId
                    ?: this@toOrderSubjectItem.inspectionTemplate?.cid
                procedures = null
            }
            ServiceCatalogItemType.Construction -> {
                templateId = null
                procedures = this@toOrderSubjectItem.procedures
                    ?: this@toOrderSubjectItem.template?.procedures
            }
            else -> {
                templateId = null
                procedures = null
                // The note is replaced only by a non-blank description; otherwise the copied note
                // remains.
                if (!this@toOrderSubjectItem.description.isNullOrBlank()) {
                    note = this@toOrderSubjectItem.description
                }
            }
        }
    }
}

/**
 * Builds a new item from name, subType and the given assignee, then sets the listed fields from
 * the receiver. The receiver itself is never changed.
 */
fun OrderSubjectItem.copyWithAssignedTo(assignedTo: AssignTo?): OrderSubjectItem {
    return OrderSubjectItem(name, subType, assignedTo).apply {
        type = this@copyWithAssignedTo.type
        pendingIssueId = this@copyWithAssignedTo.pendingIssueId
        procedures = this@copyWithAssignedTo.procedures
        templateId = this@copyWithAssignedTo.templateId
        selected = this@copyWithAssignedTo.selected
        history = this@copyWithAssignedTo.history
        status = this@copyWithAssignedTo.status
        relatedInspections = this@copyWithAssignedTo.relatedInspections
        relatedJobs = this@copyWithAssignedTo.relatedJobs
        unsolvedReason = this@copyWithAssignedTo.unsolvedReason
        remark = this@copyWithAssignedTo.remark
        note = this@copyWithAssignedTo.note
    }
}

private fun OrderSubjectItem.normalizedCatalogType(): String {
    // type takes precedence over subType; for example, a null type with a subType of "fault" gives
    // fault.
    return (type ?: subType).toOrderCatalogType()
}

/**
 * Unknown values map to construction, for example "legacy" or null.
 */
private fun String?.toOrderCatalogType(): String {
    return when (this) {
        ServiceCatalogItemType.Fault -> ServiceCatalogItemType.Fault
        ServiceCatalogItemType.Inspection -> ServiceCatalogItemType.Inspection
        ServiceCatalogItemType.Other -> ServiceCatalogItemType.Other
        else -> ServiceCatalogItemType.Construction
    }
}
