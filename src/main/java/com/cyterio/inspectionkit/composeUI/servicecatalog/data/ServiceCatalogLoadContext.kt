package com.cyterio.inspectionkit.composeUI.servicecatalog.data

/**
 * 服务目录加载上下文：车辆 [vin] 及各类数据的加载开关。
 */
data class ServiceCatalogLoadContext(
    val vin: String? = null,
    val includeInspectionTemplates: Boolean = true,
    val includeLegacyIssues: Boolean = true,
    val includeFaultRepairs: Boolean = true,
    val includeConstruction: Boolean = true
)
