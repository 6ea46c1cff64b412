package com.cyterio.inspectionkit.composeUI.erp.model

/** 返回 body 形如：`{ "mappings": {...} }` */
data class ErpEmployeeMappingsBody(
    val mappings: ErpEmployeeMappings,
)
