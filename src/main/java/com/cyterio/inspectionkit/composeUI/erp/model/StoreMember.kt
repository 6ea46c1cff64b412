package com.cyterio.inspectionkit.composeUI.erp.model

/** 门店员工 */
data class StoreMember(
    val id: Int = 0,
    val name: String = "",
    val mobile: String? = null,
    val jobTitle: String? = null
)
