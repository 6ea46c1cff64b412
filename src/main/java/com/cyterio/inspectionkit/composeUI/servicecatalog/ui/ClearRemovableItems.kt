/*
 * Callback taking a text argument that clears every removable catalog item, then trims the shared
 * checked-key and assignee states down to read-only keys and reports the trimmed assignments.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.AssignTo

internal class ClearRemovableItems(
    private val onClearItems: ((Set<String>) -> Unit)?,
    private val removableItems: List<ServiceCatalogItemUi>,
    private val onItemClick: (ServiceCatalogItemUi) -> Unit,
    private val readonlySelectedKeys: Set<String>,
    private val onAssignmentsChange: (Map<String, AssignTo>) -> Unit,
    private val checkedSelectedKeys: MutableState<Set<String>>,
    private val assignedMembers: MutableState<Map<String, ServiceCatalogAssignedMember>>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // A bulk callback gets all removable keys at once, in list order; without one, each item
        // goes through the single-item click handler instead.
        if (onClearItems != null) {
            onClearItems(removableItems.mapTo(linkedSetOf()) { it.key })
        } else {
            removableItems.forEach { onItemClick(it) }
        }
        // Only read-only selections survive the clear
        writeCheckedSelectedKeys(
            checkedSelectedKeys,
            readCheckedSelectedKeys(checkedSelectedKeys).intersect(readonlySelectedKeys),
        )
        // Assignments survive only for read-only keys: entries for a and b with read-only set {b}
        // leave just b.
        val nextAssignments = readAssignedMembers(assignedMembers)
            .filterTo(linkedMapOf<String, ServiceCatalogAssignedMember>()) { it.key in readonlySelectedKeys }
        writeAssignedMembers(assignedMembers, nextAssignments)
        onAssignmentsChange(nextAssignments.mapValues { AssignTo(it.value.id, it.value.name) })
    }
}
