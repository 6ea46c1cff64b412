/*
 * Bundles a count of left-out rows beside the total row count, a per-reason breakdown, three
 * further counts and a list of unknown items typed by the data layer's ApdmTextCountDto.
 */
package com.cyterio.inspectionkit.apdm.domain

import com.cyterio.inspectionkit.apdm.data.ApdmTextCountDto

data class ApdmImportLeftOut(
    val rows: Int,
    val totalRows: Int,
    val byReason: List<ApdmImportReasonRows>,
    val washOnly: Int,
    val notCompleted: Int,
    val unclassifiedDocuments: Int,
    val topUnknownItems: List<ApdmTextCountDto>,
)
