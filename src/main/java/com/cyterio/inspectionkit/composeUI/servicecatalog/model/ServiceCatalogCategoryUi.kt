package com.cyterio.inspectionkit.composeUI.servicecatalog.model

import com.cyterio.inspectionkit.model.JobTemplate

/** 服务目录分类, 含分组及可选的施工模板 */
data class ServiceCatalogCategoryUi(
    val key: String,
    val name: String,
    val groups: List<ServiceCatalogGroupUi>,
    val template: JobTemplate? = null
)
