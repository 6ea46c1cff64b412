package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientFilterCountsDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignRecipientViewDto

/**
 * The Customers tab's list state (rows + search + pagination).
 */
data class ApdmCustomersState(
    val filter: String,
    val version: Int? = null,
    /** Text bound to the search field. */
    val searchText: String = "",
    val search: String = "",
    /** What the search matches on; default `plate`. */
    val searchBy: String = "plate",
    /** null = loading; otherwise accumulated rows across pages. */
    val rows: List<ApdmCampaignRecipientViewDto>? = null,
    /** The pagination cursor; null = first page / no more. */
    val next: String? = null,
    /** Per-filter counts. */
    val filterCounts: ApdmCampaignRecipientFilterCountsDto? = null,
    val failed: Boolean = false,
    val loadingMore: Boolean = false,
    val moreFailed: Boolean = false,
)
