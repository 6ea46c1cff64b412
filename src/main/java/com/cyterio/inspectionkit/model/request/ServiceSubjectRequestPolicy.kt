/*
 * Copies order subject items into the form sent in requests, normalizing each type and keeping
 * type-specific fields only where that type uses them.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.OrderSubjectItem

fun normalizeServiceSubjectsForRequest(subjects: List<OrderSubjectItem>?): List<OrderSubjectItem>? {
    return subjects?.map { it.normalizedForRequest() }
}

fun OrderSubjectItem.normalizedForRequest(): OrderSubjectItem {
    // A plain "subject" is sent as a construction item
    val normalizedType = if ((type ?: subType) == "subject") "construction" else type ?: subType
    val item = OrderSubjectItem(name, subType, assignedTo)
    item.type = normalizedType
    item.pendingIssueId = pendingIssueId
    // Procedures are kept only for construction items and templateId only for inspection items;
    // otherwise each is set to null.
    item.procedures = procedures.takeIf { normalizedType == "construction" }
    item.templateId = templateId.takeIf { normalizedType == "inspection" }
    item.selected = selected
    item.history = history
    item.status = status
    item.relatedInspections = relatedInspections
    item.relatedJobs = relatedJobs
    item.unsolvedReason = unsolvedReason
    item.remark = remark
    item.note = note
    return item
}
