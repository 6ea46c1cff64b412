/*
 * Immutable value bundling visit and vehicle counts, an optional date range, dues, routine
 * entries, busiest months, left-out data and several yes/no flags about the imported content.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmDateRangeDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportDuesDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportMonthDto

/**
 * Only dateRange may be null, and contactList defaults to false when a caller omits it.
 */
data class ApdmImportSummary(
    val visits: Int,
    val vehicles: Int,
    val dateRange: ApdmDateRangeDto?,
    val dues: ApdmImportDuesDto,
    val routine: List<ApdmImportRoutine>,
    val busiestMonths: List<ApdmImportMonthDto>,
    val leftOut: ApdmImportLeftOut,
    val detailsOpen: Boolean,
    val completionAssumed: Boolean,
    val vehicleList: Boolean,
    /** 是否含客户列表 */
    val contactList: Boolean = false,
)
