package com.cyterio.inspectionkit.bi.ui.sharing

/** 已授权范围的一行：谁（who）及其权限文案（can）。 */
data class BiAudienceLine(
    val who: String,
    val can: String
)
