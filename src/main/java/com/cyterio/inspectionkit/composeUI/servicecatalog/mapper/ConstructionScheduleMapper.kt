/*
 * Converts construction jobs into catalog UI items, and turns a chosen catalog item plus an
 * optional assignee into a scheduled job item. Catalog keys come from the repository key builder
 * using the Construction type and the display name. An assignee is produced only when the job has
 * both a positive technician id and a non-blank name.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.mapper

import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemType
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.Procedures

/**
 * 施工相关映射: ConstructJob → ServiceCatalogItemUi, ServiceCatalogItemUi + assignee → JobCateItem.
 */

fun ConstructJob.toServiceCatalogItem(): ServiceCatalogItemUi {
    // A null job name becomes the empty string, so the key and the displayed name agree for
    // unnamed jobs.
    val display = name.orEmpty()
    return ServiceCatalogItemUi(
        key = ServiceCatalogRepository.buildServiceCatalogKey(
            type = ServiceCatalogItemType.Construction,
            itemName = display
        ),
        name = display,
        type = ServiceCatalogItemType.Construction,
        groupName = groupName,
        remark = remark
    )
}

fun ConstructJob.toAssignedMember(): AssignTo? {
    // For example, an id of 0 or a blank name yields null, meaning no one is assigned.
    return if (technicianId > 0 && !technicianName.isNullOrBlank()) {
        AssignTo(technicianId.toString(), technicianName)
    } else {
        null
    }
}

fun ServiceCatalogItemUi.toScheduledJobItem(assignedTo: AssignTo?): JobCateItem {
    val sourceJob = raw
    // The item's own template wins, and the raw job's template is used only as a fallback.
    val sourceTemplate = template ?: sourceJob?.template
    return JobCateItem().apply {
        name = this@toScheduledJobItem.name
        // The item's work items are used unless that list is empty, in which case the raw job's
        // list is used; either way the result goes into a new ArrayList.
        workItems = ArrayList(this@toScheduledJobItem.workItems.ifEmpty { sourceJob?.workItems.orEmpty() })
        template = sourceTemplate
        assignee = assignedTo
        isCustom = sourceJob?.isCustom ?: false
        // A procedures context is attached only when a template was resolved; otherwise it is
        // null.
        context = sourceTemplate?.let {
            Procedures().apply {
                version = "1.0.0"
                category = it.name
                procedures = it.procedures
            }
        }
    }
}
