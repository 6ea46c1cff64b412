package com.cyterio.inspectionkit.composeUI.servicecatalog.model

/** 目录分类下的分组, 含条目及可选的空列表提示 */
data class ServiceCatalogGroupUi(
    val key: String,
    val name: String,
    val items: List<ServiceCatalogItemUi>,
    val emptyText: String? = null
)
