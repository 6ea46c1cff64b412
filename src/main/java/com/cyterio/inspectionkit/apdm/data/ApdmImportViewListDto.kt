package com.cyterio.inspectionkit.apdm.data

/** A page of import views; [nextAfterImportId] is the cursor for the next page. */
data class ApdmImportViewListDto(
    val items: List<ApdmImportViewDto>,
    val nextAfterImportId: String? = null,
)
