package com.cyterio.inspectionkit.apdm.data

/**
 * Summary of what an import read: counts, a date range and flags.
 */
data class ApdmImportOutcomeDto(
    val version: Int,
    val rows: ApdmImportRowsDto,
    val documents: ApdmImportDocumentsDto,
    val vehicles: Int,
    val routine: Map<String, Int>,
    val items: ApdmImportItemsDto,
    val dateRange: ApdmDateRangeDto? = null,
    val dues: ApdmImportDuesDto,
    val months: List<ApdmImportMonthDto>,
    val completionAssumed: Boolean,
    val vehicleList: Boolean,
    val contactList: Boolean = false,
)
