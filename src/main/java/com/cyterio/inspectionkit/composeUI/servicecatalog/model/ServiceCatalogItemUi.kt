package com.cyterio.inspectionkit.composeUI.servicecatalog.model

import com.cyterio.inspectionkit.model.ConstructItem
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.JobTemplate
import com.cyterio.inspectionkit.model.OrderSubject
import com.cyterio.inspectionkit.model.ProceduresBean
import com.cyterio.inspectionkit.model.Template

/**
 * Presentation of a catalog item, together with the model objects it may be backed by.
 */
data class ServiceCatalogItemUi(
    val key: String,
    val name: String,
    val type: String = "construction",
    val categoryName: String? = null,
    val groupName: String? = null,
    val description: String? = null,
    val remark: String? = null,
    val iconUrl: String? = null,
    val pyInitials: String? = null,
    val displayOrder: String? = null,
    val templateId: String? = null,
    val procedures: List<ProceduresBean>? = null,
    val workItems: List<ConstructItem> = emptyList(),
    val template: JobTemplate? = null,
    val inspectionTemplate: Template? = null,
    val orderSubject: OrderSubject? = null,
    val raw: JobCateItem? = null,
)
