package com.cyterio.inspectionkit.apdm.data

/** One page of the audience roster; [nextAfterPlate] is the cursor for the next page. */
data class ApdmPlanAudienceListPageDto(
    private val customers: List<ApdmPlanAudienceListEntryDto>? = null,
    val nextAfterPlate: String? = null,
) {
    /**
     * Missing or null customers read as an empty list, never null.
     */
    val customerList: List<ApdmPlanAudienceListEntryDto> get() = customers.orEmpty()
}
